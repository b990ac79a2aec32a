package utils

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Checks on activities and on the build that the ads, config and dialogs share.
 */
object ActivityUtils {

    /** An activity that can still show windows: not null, not finishing, not destroyed. */
    @JvmStatic
    fun isValid(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /**
     * A debuggable build. Remote config reads it as the tester's build: it dumps the fetched
     * values, offers the debug settings and takes no outside flag sources.
     */
    @JvmStatic
    fun isPremium(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
