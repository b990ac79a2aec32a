package utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo

/**
 * Checks on activities and on the build that the ads, config and dialogs share.
 */
object ActivityUtils {

    /** An activity that can still show windows: not null, not finishing, not destroyed. */
    @JvmStatic
    fun isValid(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** Same as isValid, for callers that name it so. */
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean = isValid(activity)

    /** A context that can still show UI: not null, and the activity it wraps (if any) is valid. */
    @JvmStatic
    fun isContextAvailable(context: Context?): Boolean {
        var c = context ?: return false
        while (c !is Activity && c is ContextWrapper) c = c.baseContext ?: return true
        return c !is Activity || isValid(c)
    }

    /** Same as isContextAvailable. */
    @JvmStatic
    fun isValidContext(context: Context?): Boolean = isContextAvailable(context)

    /**
     * A debuggable build. Remote config reads it as the tester's build: it dumps the fetched
     * values, offers the debug settings and takes no outside flag sources.
     */
    @JvmStatic
    fun isPremium(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
