package app.util

import com.selvevik.allinone.android2023.R

/**
 * Strings of the permission and sharing helpers.
 */
object Life {
    const val permissionMessage = R.string.permission_message
    const val savedToGallery = R.string.es_saved_to_gallery
    const val shareWith = R.string.share_with
}
