package app.callbacks

/**
 * Told through onLoadFinished whether an ad load ended with an ad.
 */
interface AdListener {
    fun onLoadFinished(success: Boolean)
}
