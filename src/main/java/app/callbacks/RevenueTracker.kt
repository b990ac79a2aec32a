package app.callbacks

/**
 * Told through onRewarded whether the user earned the reward.
 */
interface RevenueTracker {
    fun onRewarded(isRewarded: Boolean)
}
