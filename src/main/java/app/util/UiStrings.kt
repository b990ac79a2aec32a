package app.util

/**
 * Strings of the app helpers.
 */
object UiStrings {
    const val OPEN_URL_FAILED = R.string.open_url_failed
}
