package app.util

import com.selvevik.allinone.android2023.R

/**
 * Strings of the app's helper messages.
 */
object UiStrings {
    const val OPEN_URL_FAILED = R.string.open_url_failed
    const val LICENSES_TITLE = R.string.licenses_title
}
