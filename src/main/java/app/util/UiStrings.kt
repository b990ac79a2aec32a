package app.util

import com.selvevik.allinone.android2023.R

/**
 * Strings of the app's helper messages: opening a url, the licence list, permissions, saving to
 * the gallery and sharing.
 */
object UiStrings {
    /**
     * These are string resource ids, not text; resolve each with Context.getString.
     */
    const val OPEN_URL_FAILED = R.string.open_url_failed
    const val LICENSES_TITLE = R.string.licenses_title
    const val permissionMessage = R.string.permission_message
    const val savedToGallery = R.string.es_saved_to_gallery
    const val shareWith = R.string.share_with
}
