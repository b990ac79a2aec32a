package com.dordavo.utils

import android.app.WallpaperManager
import android.content.Context

/**
 * Whether an image can be set behind the edge lighting: the live wallpaper draws it, so the device
 * must be allowed to set wallpapers.
 */
class ImageSupportChecker {
    fun isSupported(context: Context): Boolean {
        val manager = WallpaperManager.getInstance(context)
        // False when the device has no wallpaper support or setting a wallpaper is not allowed for
        // this user.
        return manager.isWallpaperSupported && manager.isSetWallpaperAllowed
    }
}
