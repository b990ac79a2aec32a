/*
 * Sends Adjust events, with revenue in USD, from ad income, screen visits and session time, and
 * sets up the Adjust SDK. The companion holds a global enabled flag and the senders: CPM threshold
 * events, one-time cumulative income events and home-screen events, which all end in trackEvent.
 * The builder collects tokens, the Facebook flag and the attribution listener, then build()
 * configures and starts Adjust, routes FullScreenAd revenue to trackRevenue and registers
 * LifecycleTracker. In a debuggable build with Adapty present, setEnabled(true) must be called
 * before build(), or build() throws. LifecycleTracker forwards resume and pause to Adjust, logs
 * Firebase screen_view events and drives the AverageTimeTracker timer.
 */
package app.adjust

import ads2.AdManager
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.adapty.Adapty
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.remoteconfig.remoteConfig
import config.RemoteConfig
import ads.fullscreen.FullScreenAd
import intro.IntroActivity
import tracking.AverageTimeTracker
import utils.AdEventTracker
import utils.allowed
import utils.logDebug
import utils.logInfo

/**
 * Tracks Adjust events and ad revenue. It is set up with [AdMostBuilder].
 * */
class AdMostHelper {

    companion object {

        /**
         * Read only by build(), where a false value blocks debuggable builds that bundle Adapty.
         */
        private var enabled = false

        fun isEnabled(): Boolean {
            return enabled
        }

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        /**
         * A null revenue sends the event without revenue; otherwise the amount is attached in USD.
         */
        fun trackEvent(id: String, revenue: Double?) {
            val event = AdjustEvent(id)
            revenue?.let {
                event.setRevenue(it, "USD")
            }
            Adjust.trackEvent(event)
        }

        /**
         * Every token whose threshold is at or below the CPM fires, so one impression can send
         * several events. For example, with "0.5:abc 2:def" and a CPM of 1.0, only abc is sent.
         */
        fun trackCpmEvent(context: Context, cpm: Double, revenue: Double, cpmEventIdMap: Map<Double, String>) {
            val adjustEvents = AdManager.config?.getString("adjust_cpm_events") ?: ""
            val multiplier = AdManager.config?.getDouble("adjust_revenue_multiplier") ?: 1.0
            // A multiplier of 0.0 is treated as 1.0. For example, revenue 0.002 with multiplier
            // 1.5 gives 0.003.
            val correctedRevenue = revenue * if (multiplier != 0.0) multiplier else 1.0

            // Tokens are split on whitespace, and tokens without a colon are dropped. For "a:b:c",
            // only "a" and "b" are used.
            adjustEvents.trim().split("\\s+".toRegex())
                .filter { it.isNotEmpty() && it.contains(":") }.takeIf { it.isNotEmpty() }?.let { eventList ->
                    eventList.map { it.split(":") }.forEach {
                        val cpmStr = it[0]
                        val adjustKey = it[1]
                        if (cpm >= cpmStr.toDouble()) {
                            logDebug("adjust remote event:$adjustKey r:$correctedRevenue cpm:$cpm")
                            trackEvent(adjustKey, correctedRevenue)
                        }
                    }
                } ?: run {
                        // The local map is used only when the remote string yields no usable
                        // token.
                        cpmEventIdMap.forEach {
                            if (cpm >= it.key) {
                                logDebug("adjust local event:${it.value} r:$correctedRevenue cpm:$cpm")
                                trackEvent(it.value, correctedRevenue)
                            }
                        }
                }
            // Cumulative thresholds are checked after every CPM call, whichever event source was
            // used.
            loadCumulativeEvents(context)
        }

        private fun loadCumulativeEvents(context: Context) {
            // For example, the key "event_cumulative_150" gives a threshold of 1.5, and its remote
            // value is the event token. Keys whose last "_" suffix is not a number are dropped.
            val eventMap = Firebase.remoteConfig.getKeysByPrefix("event_cumulative_")
            // When no such keys exist, the income tracker is not read at all.
            if (eventMap.isEmpty()) return
            val eventList = eventMap.map {
                // The key suffix holds the revenue threshold multiplied by 100
                val number = it.substringAfterLast("_").toDoubleOrNull()?.div(100)
                val prefix = RemoteConfig[context].getString(it)
                Pair(number, prefix)
            }.filter { it.first != null }.map {
                Pair(it.first!!, it.second)
            }
            sendCumulativeEvents(context, eventList)
        }

        /**
         * Each threshold fires at most once, since it is recorded in AdEventTracker after sending.
         * The revenue sent is the whole total income, not the threshold.
         */
        private fun sendCumulativeEvents(context: Context, eventList: List<Pair<Double, String>>) {
            val tracker = AdEventTracker[context]
            val totalIncome = tracker.totalIncome()
            Log.d("AdjustCumulative_", "event cumulative :${eventList} / totalIncome : $totalIncome ")
            eventList.forEach {
                val valueToSend = it.first
                val eventToSend = it.second
                // For example, with a total of 2.0 and thresholds 1.5 and 3.0, only 1.5 fires now.
                // The 3.0 event fires on a later call once the income reaches 3.0.
                if (totalIncome >= valueToSend && !tracker.isCumulativeSent(valueToSend)) {
                    Log.v("AdjustCumulative_", "send cumulative event : $eventToSend > revenue : $totalIncome")
                    trackEvent(eventToSend, totalIncome.toDouble())
                    tracker.markCumulativeSent(valueToSend)
                }
            }
        }

        /**
         * Sends two events. The first-home event goes out once, and it is marked sent only when
         * its id is configured, so an id added later still fires. The at-home event goes out on
         * every call with the income earned since the previous call. For example, with a total of
         * 5.0 and a stored 3.5, it sends 1.5 and stores 5.0 as the new baseline.
         */
        private fun sendHomeEvents(context: Context?) {
            if (!allowed(context)) return
            val config = RemoteConfig[context!!]
            val tracker = AdEventTracker[context]
            val homeTimeEventToSend = config.getString("user_at_home_event_id").trim()
            val eventToSend = config.getString("home_first_event_id").trim()
            if (!tracker.isHomeFirstSent()) {
                if (eventToSend.isNotEmpty()) {
                    val revenue = tracker.totalIncome().toDouble()
                    trackEvent(eventToSend, revenue)
                    logInfo("home first event sent >> revenue :$revenue", "AdjustManager_")
                    tracker.markHomeFirstSent()
                }
            }
            if (homeTimeEventToSend.isNotEmpty()) {
                val totalIncome = tracker.totalIncome()
                val revenue = totalIncome - tracker.userAtHomeIncome()
                trackEvent(homeTimeEventToSend, revenue.toDouble())
                tracker.setUserAtHomeIncome(totalIncome)
                logInfo("user at home event sent >> revenue :$revenue", "AdjustManager_")
            }
        }
    }

    /**
     * Builder that initializes the Adjust SDK. It accepts the Application and your main
     * Activity class; the home events are sent when the main Activity is first created.
     * */
    class AdMostBuilder(
        private val application: Application,
        private val mainActivityClazz: Class<out AppCompatActivity>
    ) {
        /**
         * Stays null until setTokens is called, and is passed to AdjustConfig as it is.
         */
        private var appToken: String? = null
        private var pushToken: String? = null
        private var revenueMap = hashMapOf<Int, String>()
        private var facebookEnabled = false
        private var attributionListener: OnAttributionChangedListener? = null

        /**
         * Set value of Adjust app token([AdjustConfig])
         * @param appToken App token for Adjust
         */
        fun setTokens(appToken: String, pushToken: String?): AdMostBuilder {
            this.appToken = appToken
            this.pushToken = pushToken
            return this
        }

        /**
         * Enable facebook integration([AdjustConfig.setFbAppId])
         */
        fun enableFacebook(): AdMostBuilder {
            facebookEnabled = true
            return this
        }

        fun setAttributionListener(attributionListener: OnAttributionChangedListener?): AdMostBuilder {
            this.attributionListener = attributionListener
            return this
        }

        fun setRevenueMap(revenueMap: HashMap<Int, String>): AdMostBuilder {
            this.revenueMap = revenueMap
            return this
        }

        /**
         * Used as the FullScreenAd listener. It ignores the single ad's value and reports the
         * accumulated total income under the given key.
         */
        private fun trackRevenue(key: String) {
            trackEvent(
                key,
                AdEventTracker.get(application).totalIncome().toDouble()
            )
        }

        /**
         * Reads the manifest meta-data and returns null when the Facebook application id entry is
         * absent.
         */
        private fun getFacebookAppId(): String? {
            val applicationInfo = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            val facebookAppId = applicationInfo.metaData.getString("com.facebook.sdk.ApplicationId")
            if (facebookAppId != null) {
                logDebug("FOUND ApplicationId: $facebookAppId")
            }
            return facebookAppId
        }

        /**
         * Initializes the Adjust SDK with the given values and registers the lifecycle tracking.
         */
        fun build() {
            // Chooses the sandbox or production environment and turns on the starter check below.
            val isDebug = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            try {
                // The starter check applies only when the Adapty SDK is present
                Adapty
                // The IllegalStateException is not caught here, so it leaves build().
                if (isDebug && !isEnabled()) {
                    throw IllegalStateException("PLEASE USE THE STARTER METHOD IN APPLICATION ON CREATE >>> : PremiumHelper.startAdaptyWithAdjust() INSTEAD OF ADJUSTMANAGER.BUILDER...BUILD()")
                }
            } catch (e: NoClassDefFoundError) {
            }
            val environment = if (isDebug) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
            val config = AdjustConfig(application, appToken, environment)
            if (facebookEnabled) {
                config.setFbAppId(getFacebookAppId())
            }
            // Ad revenue callbacks are connected before the SDK is initialized.
            FullScreenAd.setAdjustEventListener(::trackRevenue)
            config.setLogLevel(LogLevel.VERBOSE)

            config.setOnAttributionChangedListener(attributionListener)

            config.enableSendingInBackground()

            // The push token is handed over before initSdk and may be null.
            Adjust.setPushToken(pushToken, application.applicationContext)

            Adjust.initSdk(config)
            // Registered last, so only activities created after build() reach the tracker.
            application.registerActivityLifecycleCallbacks(LifecycleTracker(mainActivityClazz))
        }

        /**
         * One instance serves as activity callbacks, as fragment callbacks for each started
         * AppCompatActivity, and as the average-time listener.
         */
        private class LifecycleTracker(
            private val mainActivityClazz: Class<out AppCompatActivity>
        ) : FragmentManager.FragmentLifecycleCallbacks(), Application.ActivityLifecycleCallbacks, AverageTimeTracker.Listener {

            private var sessionTracker: AverageTimeTracker? = null
            /**
             * Holds the class of the last resumed activity. When A opens B, A stops after B has
             * resumed, so A's stop is ignored and the timer keeps running.
             */
            private var currentClazz: Class<out Activity?>? = null

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // A null bundle means a fresh launch, so recreation after a configuration change
                // does not resend the home events.
                if (activity::class.java == mainActivityClazz && savedInstanceState == null) {
                    sendHomeEvents(activity)
                }
                // The tracker is looked up on every activity creation, and this instance is set
                // again as its listener.
                sessionTracker = AverageTimeTracker[activity.applicationContext]
                sessionTracker?.setListener(this)
            }

            override fun onActivityStarted(activity: Activity) {
                if (activity is AppCompatActivity) {
                    activity.apply {
                        // With no fragments, the activity is named. Otherwise, the first child of
                        // the first fragment is named, falling back to the activity.
                        if (supportFragmentManager.fragments.isEmpty()) {
                            trackScreenView(this)
                        } else {
                            val firstFragments = supportFragmentManager.fragments.firstOrNull()
                            val childrenFragments = firstFragments?.childFragmentManager?.fragments

                            if (childrenFragments.isNullOrEmpty()) {
                                trackScreenView(this)
                            } else {
                                trackScreenView(this, childrenFragments.firstOrNull())
                            }
                            // Registered once per fragment manager, however often the activity starts.
                            supportFragmentManager.unregisterFragmentLifecycleCallbacks(this@LifecycleTracker)
                            // Recursive registration makes nested fragments report through
                            // onFragmentActivityCreated as well.
                            supportFragmentManager.registerFragmentLifecycleCallbacks(this@LifecycleTracker, true)
                        }
                    }
                }
                // The intro screen does not start the session timer, although its stop can still
                // stop it.
                if (activity !is IntroActivity) {
                    sessionTracker?.startTimer()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // Paired with Adjust.onPause so that Adjust can measure session time.
                Adjust.onResume()
                currentClazz = activity::class.java
            }

            override fun onActivityPaused(activity: Activity) {
                Adjust.onPause()
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity::class.java == currentClazz) {
                    sessionTracker?.stopTimer()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            /**
             * Forwards the average-time event reported by AverageTimeTracker to Adjust with its
             * revenue.
             */
            override fun onAverageTime(eventId: String, revenue: Double) {
                trackEvent(eventId, revenue)
                Log.d("AverageTimeEvent_", "send average time user event/revenue : $eventId / $revenue")
            }

            /**
             * Fires for every fragment, including nested ones, so each one logs its own screen
             * view.
             */
            override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                super.onFragmentActivityCreated(fm, f, savedInstanceState)
                trackScreenView(f.activity, f)
            }

            private fun trackScreenView(activity: FragmentActivity?, fragment: Fragment? = null) {
                // The fragment's simple class name comes first, then the activity's, then
                // "unknown_screen". The same value fills both screen_name and screen_class.
                val screenName = fragment?.javaClass?.simpleName ?: activity?.javaClass?.simpleName ?: "unknown_screen"
                val pageParams = bundleOf(
                    "screen_name" to screenName,
                    "screen_class" to screenName
                )
                logInfo("screen_view : pageParams : $pageParams", "FirebaseScreenViewEvent_")
                Firebase.analytics.logEvent("screen_view", pageParams)
            }
        }
    }
}
