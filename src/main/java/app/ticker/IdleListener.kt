package app.ticker

/**
 * Called when an entry is paused or resumed, so the owner can resume ticking.
 */
interface IdleListener {
    fun onIdle()
}
