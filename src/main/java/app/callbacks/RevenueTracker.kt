package app.callbacks

/**
 * Receives a single boolean flag through onFlag.
 */
interface RevenueTracker {
    fun onFlag(boolean: Boolean)
}
