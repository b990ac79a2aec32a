package com.dordavo.utils

import android.content.Context

/** The screen's size in pixels, as {width, height}. */
object ScreenSize {
    @JvmStatic
    fun get(context: Context): IntArray {
        // Follows the current orientation: width and height swap when the device rotates.
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}
