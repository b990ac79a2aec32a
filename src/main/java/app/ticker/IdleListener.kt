package app.ticker

/**
 * Called when an entry's flag changes so the owner can resume ticking.
 */
interface IdleListener {
    fun onIdle()
}
