/*
 * Shows a full-screen ad when a tracked activity comes back to the foreground, by listening to
 * every activity lifecycle event of the application. onActivityStopped arms resumePending when the
 * current enabled activity goes to the background. onActivityResumed then checks canShowAd and
 * does one of three things: it runs the fallback, hands a show runnable to showAd, or shows the ad
 * directly. Showing also resets click counts for each frequency key when the remote click_counter
 * flag is on. An activity's exact class must be passed to setEnabledActivities before any ad can
 * show for it.
 */
package app.resumead

import utils.ActivityUtils
import ads.fullscreen.AppOpenAd
import ads.fullscreen.FullScreenAd
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import config.RemoteConfig

/**
 * The constructor is private, so instances come only from create, which passes an AppOpenAd or
 * null as resumeAd.
 */
class ResumeAdLoader private constructor(
    activity: Activity,
                resumeAd: FullScreenAd?,
                counterTracker: FullScreenAd?,
                showAd: ((Runnable) -> Unit)?,
                fallbackAction: Runnable?): Application.ActivityLifecycleCallbacks {
    /**
     * The activity last treated as foreground; canShowAd requires the resumed activity to match it
     * through ActivityUtils.sameActivity.
     */
    private var currentActivity: Activity? = null
    private val resumeAd: FullScreenAd?
    private val counterTracker: FullScreenAd?
    private var showAd: ((Runnable) -> Unit)? = null
    /**
     * Runs instead of the ad when all conditions pass but resumeAd or counterTracker is null.
     */
    private var fallbackAction: Runnable? = null
    /**
     * Reread from remote config each time an ad is shown, and read only right after.
     */
    private var clickCounterEnabled: Boolean = false
    /**
     * Switch checked by canShowAd; it starts true, so ads are allowed until
     * setOnResumeEnabled(false).
     */
    private var onResumeEnabled: Boolean = true
    /**
     * Matched by exact runtime class, so a subclass of a listed activity does not qualify; while
     * empty, canShowAd is always false.
     */
    private val enabledActivities: MutableList<Class<out AppCompatActivity>> = mutableListOf()
    /**
     * A visible fragment whose exact class is listed here blocks the ad.
     */
    private val excludedFragments: MutableList<Class<out Fragment>> = mutableListOf()
    /**
     * Keys whose click counts are reset on counterTracker after an ad is shown.
     */
    private val frequencyKeys: MutableList<String> = mutableListOf()
    /**
     * Set in onActivityStopped and cleared once a resume has been handled, so an ad needs a stop
     * of the current activity before each resume.
     */
    private var resumePending = false

    init {
        this.currentActivity = activity
        this.resumeAd = resumeAd
        this.counterTracker = counterTracker
        // Registration happens at construction, so every instance receives lifecycle events for
        // all activities of the application.
        activity.application.registerActivityLifecycleCallbacks(this)
        this.showAd = showAd
        this.fallbackAction = fallbackAction
    }

    /**
     * Example: activity A is listed and current, A was stopped, the switch is on and no excluded
     * fragment is visible, so resuming A gives true; resuming another activity B gives false.
     */
    private fun canShowAd(activity: Activity): Boolean {
        return ActivityUtils.sameActivity(this.currentActivity, activity)
                && resumePending
                && onResumeEnabled
                && enabledActivities.contains(activity::class.java)
                && fragmentAllowed(activity)
    }

    /**
     * Returns true when no fragment is visible or the list is empty; the return inside let exits
     * this function directly.
     */
    private fun fragmentAllowed(activity: Activity): Boolean {
        return findVisibleFragment(activity)?.let {
            if (excludedFragments.isEmpty()) {
                return true
            } else {
                return !excludedFragments.contains(it::class.java)
            }
        } ?: true
    }

    /**
     * Top-level fragments are scanned in order and the first visible one wins; activities that are
     * not AppCompatActivity report no fragment.
     */
    private fun findVisibleFragment(activity: Activity): Fragment? {
        if (activity !is AppCompatActivity) return null

        val fragmentManager = activity.supportFragmentManager
        for (fragment in fragmentManager.fragments) {
            when (fragment) {
                is NavHostFragment -> if (fragment.isVisible) {
                    // A visible NavHostFragment answers with its first visible child; if no child
                    // is visible, the loop moves on instead of returning the host.
                    fragment.childFragmentManager.fragments.find { it.isVisible }?.let { return it }
                    continue
                }
            }
            if (fragment.isVisible) return fragment
        }
        return null
    }

    fun setOnResumeEnabled(enabled: Boolean) {
        Log.w("ResumeAdLoader_", "enableOnResumeAd: set as $enabled")
        this.onResumeEnabled = enabled
    }

    /**
     * Replaces the whole list rather than adding to it.
     */
    fun setEnabledActivities(vararg enabledModules: Class<out AppCompatActivity>) {
        enabledActivities.clear()
        enabledActivities.addAll(enabledModules)
    }

    /**
     * Replaces the previous keys.
     */
    fun setFrequencyKeys(vararg freqKeys: String) {
        frequencyKeys.clear()
        frequencyKeys.addAll(freqKeys)
    }

    companion object {
        /**
         * @param  currentActivity     This must be the actual {@link Activity} instance linked with the setContentView(), for example: AppCompatActivity to associate itself, not the Application context; otherwise, the on resume ad won't be shown.
         */
        @Synchronized
        fun create(currentActivity: Activity,
                          resumeAd: AppOpenAd? = null,
                          counterTracker: FullScreenAd? = null,
                          showAd: ((Runnable) -> Unit)? = null,
                          fallbackAction: Runnable? = null
        ): ResumeAdLoader {
           // Each call builds and registers a new loader; the lock only serializes construction
           // and does not make the loader a single shared instance.
           return ResumeAdLoader(currentActivity, resumeAd, counterTracker, showAd, fallbackAction)
        }
    }

    /**
     * This callback only logs, and canShowAd is evaluated just for the message; the same holds for
     * the paused, started, destroyed and save-state callbacks.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.v("ResumeAdLoader_", "onActivityCreated: " + activity.localClassName)
        Log.w(
            "ResumeAdLoader_",
            "onActivityStopped: " + activity.localClassName + " => onResumeEnabled : " + canShowAd(
                activity
            )
        )
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.v("ResumeAdLoader_", "onActivityDestroyed: " + activity.localClassName)
    }

    override fun onActivityPaused(activity: Activity) {
        Log.w(
            "ResumeAdLoader_",
            "onActivityStopped: " + activity.localClassName + " => onResumeEnabled : " + canShowAd(
                activity
            )
        )
    }

    /**
     * Handles an armed resume in one of three ways: fallback, deferred show through showAd, or
     * direct show; every other resume just records the activity.
     */
    override fun onActivityResumed(activity: Activity) {
       // The ad could be shown, but one of the ad instances is missing
       if (canShowAd(activity) && (counterTracker == null || resumeAd == null)) {
           fallbackAction?.run()
           resumePending = false
       } else {
           // resumePending is cleared only when this runnable runs, so if showAd never runs it,
           // the next resume can try again.
           val showRunnable = Runnable { runOnResume(activity, this) }
           if (canShowAd(activity)) {
               showAd?.let {
                   it.invoke(showRunnable)
               }?:showRunnable.run()
           } else {
               // Not eligible: adopt this activity as current, so that stopping it later can arm
               // resumePending.
               currentActivity = activity
               resumePending = false
               Log.w(
                   "ResumeAdLoader_",
                   "onActivityStopped: " + activity.localClassName + " => onResumeEnabled : " + canShowAd(
                       activity
                   )
               )
           }
        }
    }

    /**
     * Shows the ad for the on_resume placement, then records the activity and disarms, so the next
     * ad needs another stop.
     */
    private fun runOnResume(activity: Activity, loader: ResumeAdLoader) {
        Log.w(
            "ResumeAdLoader_",
            "onActivityResumed: " + activity.localClassName + " on resume ad will be shown"
        )
        loader.resumeAd?.showAdForPlacement("on_resume")
        // The remote flag is read on every show, so changes take effect on the next ad.
        clickCounterEnabled = RemoteConfig.get(activity).isEnabled("click_counter")
        if (clickCounterEnabled) {
            frequencyKeys.forEach {
                loader.counterTracker?.resetClickCount(it)
            }
        }
        currentActivity = activity
        resumePending = false
        Log.w(
            "ResumeAdLoader_",
            "onActivityStopped: " + activity.localClassName + " => onResumeEnabled : " + canShowAd(
                activity
            )
        )
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.v("ResumeAdLoader_", "onActivitySaveInstanceState: " + activity.localClassName)
    }

    override fun onActivityStarted(activity: Activity) {
        Log.v("ResumeAdLoader_", "onActivityStarted: " + activity.localClassName)
        Log.w(
            "ResumeAdLoader_",
            "onActivityStopped: " + activity.localClassName + " => onResumeEnabled : " + canShowAd(
                activity
            )
        )
    }

    override fun onActivityStopped(activity: Activity) {
        // Arms only when the stopping activity is listed and is the current one; a different
        // listed activity stopping leaves resumePending unchanged.
        if (enabledActivities.contains<Class<out Activity>>(activity::class.java)) {
            if (ActivityUtils.sameActivity(currentActivity, activity)) {
                resumePending = true
            }
            // Re-applies the current flag, which leaves it unchanged and writes the warning log.
            this.setOnResumeEnabled(onResumeEnabled)
            Log.w(
                "ResumeAdLoader_",
                "onActivityStopped: " + activity.localClassName + " => enabled on resume ad"
            )
        }
        Log.w(
            "ResumeAdLoader_",
            "onActivityStopped: " + activity.localClassName + " => onResumeEnabled : " + canShowAd(
                activity
            )
        )
    }
}
