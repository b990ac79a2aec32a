package app.util

import com.selvevik.allinone.android2023.R

/**
 * Strings of the permission and sharing helpers.
 */
object Life {
    const val permissionMessage = R.string.permission_message
}
