package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Checks on activities and on the build that the ads, config and dialogs share.
 */
object ActivityUtils {

    /** Log messages of the ad containers. */
    enum class AdMessage(val message: String) {
        NULL_ENABLE_KEY("enable key is null, the ad is treated as enabled"),
        NULL_ID_KEY("ad id key is null, the test id is used"),
        MISSING_TAG("ad tag (placement) is missing"),
    }

    enum class Message(val text: String) {
        INIT_FAILED("init failed"),
    }

    /** An activity that can still show windows: not null, not finishing, not destroyed. */
    @JvmStatic
    fun isValid(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /**
     * Same as isValid.
     */
    @JvmStatic
    fun isActive(activity: Activity?): Boolean = isValid(activity)

    /**
     * Same as isValid.
     */
    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean = isValid(activity)

    /** A context that can be used: an application, or an activity that is still valid. */
    @JvmStatic
    fun isAvailable(context: Context?): Boolean =
        context != null && (context !is Activity || isValid(context))

    /**
     * Same as isAvailable. An activity inside a ContextWrapper is not unwrapped here, unlike
     * isContextAvailable.
     */
    @JvmStatic
    fun isEnabled(context: Context): Boolean = isAvailable(context)

    /**
     * Compares by identity, and two nulls are never the same activity.
     */
    @JvmStatic
    fun isSameActivity(first: Activity?, second: Activity?): Boolean =
        first != null && second != null && first === second

    @JvmStatic
    fun sameActivity(first: Activity?, second: Activity?): Boolean = isSameActivity(first, second)

    /**
     * Only a FragmentActivity can report saved state; any other activity always gives false.
     */
    @JvmStatic
    fun isStateSaved(activity: Activity): Boolean =
        activity is FragmentActivity && activity.supportFragmentManager.isStateSaved

    /**
     * The result is cut toward zero. For example, 1.5 dp at density 2.625 is 3.9375 px, which
     * gives 3.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /** Starts the intent from the activity and closes the activity; a null intent does nothing. */
    @JvmStatic
    fun openIntent(activity: Activity, intent: Intent?) {
        intent ?: return
        // An activity that is finishing or destroyed neither starts the intent nor finishes again.
        if (!isValid(activity)) return
        // Starts first, then finishes, so the intent leaves from an activity that is still live.
        activity.startActivity(intent)
        activity.finish()
    }

    /** A debuggable build. */
    @JvmStatic
    fun isDebug(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** A debuggable build, where ads use test ids. */
    @JvmStatic
    fun isTestDevice(context: Context): Boolean = isDebug(context)
    /** Same as isValid, for callers that name it so. */
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean = isValid(activity)

    /** A context that can still show UI: not null, and the activity it wraps (if any) is valid. */
    @JvmStatic
    fun isContextAvailable(context: Context?): Boolean {
        var c = context ?: return false
        // Unwraps wrappers until an Activity turns up. A wrapper with a null base, or a plain
        // context such as the application, counts as available.
        while (c !is Activity && c is ContextWrapper) c = c.baseContext ?: return true
        // Only an activity found under the wrappers can make the context unavailable.
        return c !is Activity || isValid(c)
    }

    /** Same as isContextAvailable. */
    @JvmStatic
    fun isValidContext(context: Context?): Boolean = isContextAvailable(context)

    /** Same as isContextAvailable. */
    @JvmStatic
    fun isContextValid(context: Context?): Boolean = isContextAvailable(context)

    /**
     * A debuggable build. Remote config reads it as the tester's build: it dumps the fetched
     * values, offers the debug settings and takes no outside flag sources.
     */
    @JvmStatic
    fun isPremium(context: Context): Boolean = isDebug(context)

    /** Same as isValid, for callers that name it so. */
    @JvmStatic
    fun isUsable(activity: Activity?): Boolean = isValid(activity)

    /** Same as isValid, for callers that name it so. */
    @JvmStatic
    fun isActivityUsable(activity: Activity?): Boolean = isValid(activity)

    /** A fragment that is added to an activity that is still valid. */
    @JvmStatic
    fun isFragmentAlive(fragment: Fragment?): Boolean =
        fragment != null && fragment.isAdded && isValid(fragment.activity)

    /** The app's own folders can be used: the context is available and has its cache folder. */
    @JvmStatic
    fun isStorageReady(context: Context?): Boolean = isContextAvailable(context) && context!!.cacheDir != null
}
