/*
 * Shows or hides the two native ad containers, found by the adContainer and fallbackAdContainer
 * ids, as the user moves between activities and fragments. The tracker registers for activity
 * lifecycle events when constructed. When an activity starts that already has fragments, it
 * attaches fragment callbacks, whose fragment starts trigger checks; when an activity without
 * fragments resumes, it is checked directly. updateAdVisibility drops repeated or too-quick calls,
 * then hides the containers for disabled screens, dialogs or when full-screen ads disallow
 * display, and otherwise shows them by a shared flag that it then flips. The last activity,
 * fragment and containers, and adVisible, are kept so that a dismissed dialog can restore the
 * earlier visibility.
 */
package app.nativead

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.LinearLayout
import ads.fullscreen.FullScreenAd
import ads.fullscreen.LoadingAdPresenter
import ads.placeholder.AnimationIds
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import utils.AdLog
import app.util.PermissionHelper
import app.util.isActive
import app.util.isContextActive
import ads.banner.BannerAd as AdConfig

/**
 * Built through Builder; constructing an instance registers it for lifecycle events of every
 * activity in the application.
 */
class NativeAdVisibilityTracker(
    application: Application,
    private val enabled: Boolean,
    private val disabledFragments: List<Class<out Fragment>>,
    private val disabledActivities: List<Class<out AppCompatActivity>>
) : Application.ActivityLifecycleCallbacks {

    // Time of the last visibility check, used to ignore calls that come too close together
    private var lastCheckTime: Long

    init {
        // Register lifecycle callbacks
        application.registerActivityLifecycleCallbacks(this)
        // Starting the clock at construction means a check within 50 ms of creation is dropped as
        // too quick.
        lastCheckTime = System.currentTimeMillis()
    }

    // Current visible activity and fragment
    private var pausedActivity: Activity? = null
    /**
     * Assigned by onFragmentResumed, by a completed check and cleared on dialog dismissal;
     * compared against to detect same-screen transitions.
     */
    private var currentFragment: Fragment? = null
    /**
     * Assigned only at the end of a check that got past the filters.
     */
    private var currentActivity: Activity? = null

    /**
     * Containers from the last accepted check; the dialog-dismiss callback reuses them to restore
     * visibility.
     */
    private var adContainer: LinearLayout? = null
    private var fallbackAdContainer: LinearLayout? = null

    /**
     * State of the fallback container just before a hide, restored when a dialog closes; false
     * when the hide came from a disabled screen.
     */
    private var adVisible = false

    // Called on resume; screens with fragments are handled by the fragment callbacks.
    private fun checkNativeAdOnResume(activity: Activity) {
        // skip, if the previous activity is an AppLovin one.
        val skipDialog = pausedActivity?.javaClass?.simpleName?.startsWith("applovin", ignoreCase = true) == true
        // pausedActivity is the most recently paused activity, so returning from a matching one
        // skips this check.
        if (skipDialog) return

        // skip, if the activity hosts fragments.
        if (activity is AppCompatActivity) {
            val fragmentManager = activity.supportFragmentManager
            // Check if any child fragments are active
            val anyActiveChildFragment = fragmentManager.fragments.isNotEmpty()
            // Activities holding any fragment are left to onFragmentStarted, which passes the
            // fragment in.
            if (anyActiveChildFragment) return
        }

        // With a null fragment, updateAdVisibility treats the fragment as unchanged, so an
        // activity change is what makes a new screen.
        updateAdVisibility(activity, null)
    }

    /**
     * Runs on every activity start; nothing is registered when the activity has no fragments yet,
     * and the true argument also reports nested child fragments.
     */
    private fun registerFragmentCallbacks(activity: Activity) {
        // Fragment lifecycle callbacks
        val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks =
            object : FragmentManager.FragmentLifecycleCallbacks() {

                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentResumed(fm, f)
                    AdLog.log("onFragmentResumed : fragment : $f", "NATIVE_")

                    // Fragments resume after they start, so the check in onFragmentStarted
                    // compares against the previously resumed fragment.
                    currentFragment = f
                }

                override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                    super.onFragmentStarted(fm, f)

                    // LoadingAdPresenter and NavHostFragment are not treated as screens.
                    if (f.isSkippedFragment()) return
                    else AdLog.log("onFragmentStarted : fragment : $f", "NATIVE_")

                    // f.activity can be null for a detached fragment; no containers are then found
                    // and the call is ignored.
                    updateAdVisibility(f.activity, f)
                }

                override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentViewDestroyed(fm, f)

                    val context = adContainer?.context

                    // Acts only when a DialogFragment's view goes away while stored containers
                    // exist and their context is active.
                    if (f is DialogFragment && adContainer != null && fallbackAdContainer != null && context?.isContextActive() == true) {
                        adContainer?.isVisible = adVisible
                        fallbackAdContainer?.isVisible = adVisible

                        // reset there.
                        val showHideNativeAd = AdConfig.showHideNativeAd
                        // Example: adVisible true leaves the flag false, adVisible false leaves it
                        // true.
                        showHideNativeAd.isShowHideNativeAd = !adVisible
                        // Clearing the fragment makes the next fragment check count as a new
                        // screen, even for the same fragment.
                        currentFragment = null

                        AdLog.log(
                            message = "show/hide native containers after dialog dismiss> " +
                                    "isvisible : ${fallbackAdContainer?.isVisible} / showHideNativeAd : ${showHideNativeAd.isShowHideNativeAd}",
                            tag = "NATIVE_"
                        )
                    }
                }
            }

        if (activity is AppCompatActivity) {
            val fragmentManager = activity.supportFragmentManager

            // Check if any child fragments are active
            val anyActiveChildFragment = fragmentManager.fragments.isNotEmpty()
            if (!anyActiveChildFragment) return

            // Register fragment lifecycle callbacks
            fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
        }
    }

    /**
     * After the filters it takes one of four paths: hide for disabled screens or dialogs, skip
     * once during a same-screen permission request, hide when full-screen ads are disallowed, or
     * show by the shared flag.
     */
    private fun updateAdVisibility(activity: Activity?, fragment: Fragment?) {
        val activitySame = currentActivity == activity
        val fragmentSame = currentFragment == fragment

        // find containers
        val newAdContainer: LinearLayout? = activity?.findViewById(AnimationIds.adContainer)
        // Both containers must exist in the activity's layout, or the screen is never tracked.
        val newFallbackAdContainer: LinearLayout? = activity?.findViewById(AnimationIds.fallbackAdContainer)

        // The explicit type argument widens the element type so an Activity class can be looked
        // up; matching is by exact class, not subclass.
        val isActivityDisabled = activity != null && disabledActivities.contains<Class<out Activity>>(activity.javaClass)
        val isFragmentDisabled = fragment != null && disabledFragments.contains(fragment.javaClass)

        // Example: accepted check at 1000 ms, next call at 1030 ms is 30 ms later, under 50, so it
        // is ignored.
        val isTimeLessCall = (System.currentTimeMillis() - lastCheckTime) < 50L

        // skip, if the transition is in the same screen
        val isSafeToTrack =
            newFallbackAdContainer != null && newAdContainer != null &&
                    !(activitySame && fragmentSame) &&
                    activity.isActive() &&
                    !isTimeLessCall

        // log the skipped scenarios.
        if (!isSafeToTrack) {
            AdLog.logInfo(
                tag = "NATIVE_",
                message = "ignored native ad visibility case, " +
                        "is for the time : $isTimeLessCall / " +
                        "activity : $activity / " +
                        "fragment : $fragment"
            )

            return
        }
        AdLog.log(
            tag = "NATIVE_",
            message = "check native ad visibility fragment > $fragment activity : $activity"
        )

        // Moved only for accepted calls, so ignored calls do not extend the 50 ms window.
        lastCheckTime = System.currentTimeMillis()

        val isSameActivity = activity == currentActivity
        // A null fragment always counts as the same fragment.
        val isSameFragment = (fragment == null) || (fragment == currentFragment)

        val isSameScreen = isSameActivity && isSameFragment

        // Save containers
        fallbackAdContainer = newFallbackAdContainer
        // Stored before any branch so the dialog callback and later checks use the latest
        // containers.
        adContainer = newAdContainer

        // Hide both containers and remember the current fragment/activity
        fun hideNativeAd() {
            // Besides hiding, resets the show flag to true, allows full-screen display and records
            // this screen as current.
            adContainer?.isVisible = false
            fallbackAdContainer?.isVisible = false

            AdConfig.showHideNativeAd.isShowHideNativeAd = true
            FullScreenAd.canDisplay = true

            currentFragment = fragment
            currentActivity = activity
        }

        // Disabled activities/fragments or dialogs → always hide
        if (isActivityDisabled || isFragmentDisabled || fragment is DialogFragment) {
            // For a dialog, the fallback container's current state is kept for restoring on
            // dismissal; for a disabled screen it is false, so dismissal keeps containers hidden.
            adVisible = (isActivityDisabled || isFragmentDisabled).not() &&
                    fallbackAdContainer?.isVisible == true

            hideNativeAd()

            AdLog.log(
                tag = "NATIVE_",
                message = "disabled activity/fragment or fragment is dialog, so hide the containers" +
                        " > fragment : $fragment / activity : $activity"
            )

            return
        }

        // ---- SAME SCREEN WITH PERMISSION REQUEST ----
        if (isSameScreen && PermissionHelper.requestInFlight) {
            // If the ads are not allowed, hide the containers.
            if (!FullScreenAd.isAdDisplayAllowed) {
                // Only hidden when full-screen ads are disallowed; otherwise the containers keep
                // their current state.
                adVisible = fallbackAdContainer?.isVisible == true
                hideNativeAd()

                AdLog.logInfo(
                    message = "after showing the inters, hide the containers in the same page",
                    tag = "NATIVE_"
                )
            }

            AdLog.log("after permission status, skip scenario", "NATIVE_")
            // Cleared on each path through this branch, so only one same-screen check per request
            // is skipped.
            PermissionHelper.requestInFlight = false
            return
        }

        // hide the containers, if the ads are not allowed.
        if (!FullScreenAd.isAdDisplayAllowed) {
            // Saves the pre-hide state the same way as the dialog path.
            adVisible = fallbackAdContainer?.isVisible == true
            hideNativeAd()

            AdLog.logInfo(message = "after inters hide the containers", tag = "NATIVE_")
            return
        }

        // Show native ad
        val showNativeAd = FullScreenAd.isAdDisplayAllowed && AdConfig.showHideNativeAd.isShowHideNativeAd
        // Display is already allowed here, so visibility follows the flag alone.
        adContainer?.isVisible = showNativeAd
        fallbackAdContainer?.isVisible = showNativeAd

        AdLog.log(
            tag = "NATIVE_",
            message = "can show native after inters: ${FullScreenAd.isAdDisplayAllowed} / " +
                    "showHideNativeAd : ${AdConfig.showHideNativeAd.isShowHideNativeAd}"
        )

        // Update ad config
        FullScreenAd.canDisplay = true
        // Example: flag true shows both and becomes false; the next accepted check then hides them
        // and flips the flag back to true.
        AdConfig.showHideNativeAd.isShowHideNativeAd = !AdConfig.showHideNativeAd.isShowHideNativeAd

        // Finally update current fragment/activity
        currentFragment = fragment
        // Recorded last so the filters at the next call compare against this screen.
        currentActivity = activity
    }

    // Fragments that are not treated as screens.
    private fun Fragment.isSkippedFragment() =
        this is LoadingAdPresenter || this is NavHostFragment


    /**
     * Only start, resume and pause drive this class; the other callbacks are empty.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Start comes before resume, so fragment callbacks are attached before the resume check
        // runs.
        registerFragmentCallbacks(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        checkNativeAdOnResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Kept so the next resume can see which activity was left.
        pausedActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Only disabled fragments can be set here; disabled activities stay empty and enabled stays
     * true.
     */
    class Builder(private val application: Application) {
        private var disabledActivities = emptyList<Class<out AppCompatActivity>>()
        private var disabledFragments = emptyList<Class<out Fragment>>()

        private var enabled = true

        /**
         * Replaces the previous list, so the last call wins.
         */
        fun setDisabledFragments(vararg fragments: Class<out Fragment>) = apply {
            this.disabledFragments = fragments.toList()
        }

        /**
         * Each built tracker registers itself with the application at once, so building twice
         * registers two trackers.
         */
        fun build(): NativeAdVisibilityTracker {
            return NativeAdVisibilityTracker(
                application,
                enabled,
                disabledFragments,
                disabledActivities
            )
        }
    }
}
