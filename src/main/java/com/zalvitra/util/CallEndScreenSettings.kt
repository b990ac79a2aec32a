/*
 * Returns the remote config boolean stored under show_callend_screen for the context.
 */
package com.zalvitra.util

import android.content.Context
import config.RemoteConfig

object CallEndScreenSettings {
    @JvmStatic
    fun isCallEndScreenEnabled(context: Context): Boolean =
        RemoteConfig.get(context).getBoolean("show_callend_screen")
}
