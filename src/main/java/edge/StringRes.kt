/*
 * Holds string resource ids as constants from the app's R class; messages and tab titles are both
 * resolved through a Context.
 */
package edge

import com.selvevik.allinone.android2023.R

/** Strings of the edge lighting main screen. */
object StringRes {
    const val downloadingMessage = R.string.downloadingMessage
    const val liveWallpaperUnsupported = R.string.liveWallpaperUnsupported
    const val enableDordaVoFirst = R.string.enableDordaVoFirst
    /**
     * The custom tab's title; three numbered category titles follow.
     */
    const val tabCustom = R.string.tabCustom
    const val tabCategory2 = R.string.tabCategory2
    const val tabCategory3 = R.string.tabCategory3
    const val tabCategory4 = R.string.tabCategory4
    const val downloadFailed = R.string.downloadFailed
    const val imageDecodeFailed = R.string.imageDecodeFailed
}
