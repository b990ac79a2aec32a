package app.ratedialog.listener

/**
 * Answer of the rate dialog, given once per request: the rating and true after the store page was
 * opened, -1 and false for every other outcome.
 */
fun interface RateListener {
    /**
     * A rating of -1 comes exactly when fromLibrary is false, so either one tells the outcome.
     */
    fun onRated(rating: Float, fromLibrary: Boolean)
}
