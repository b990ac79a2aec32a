/*
 * Loads and shows one full-screen ad, leaving the network work to subclasses through isAdLoaded,
 * requestAd and showContent, which report back through onAdLoaded, onAdError, onAdShowed and
 * onAdDismissed. Loading runs startLoad, then loadAd, then requestAd, while a
 * FullScreenAdLoadTimer waits for a response and reports failure if none comes in time. Showing
 * runs displayOne, which throttles and counts clicks per key, then checkAndDisplay. Work still
 * pending after the ad, held as afterAdRunnable or nextIntent, runs on dismissal, on failure or
 * when the owning activity resumes. The companion holds state shared by all instances: the session
 * count and limit, the global display flag and the Adjust event callback.
 */
package ads.fullscreen

import ads.placeholder.BaseAdContainer
import ads.placeholder.LayoutRes
import com.google.firebase.analytics.analytics
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.google.firebase.Firebase
import bundles.BundleFactory
import config.RemoteConfig
import callbacks.Callback
import java.util.function.Supplier as TimeoutSupplier
import app.callbacks.AdListener
import app.callbacks.ExtraListener
import app.callbacks.RevenueListener
import app.callbacks.RevenueTracker
import utils.ActivityUtils
import utils.AdEventTracker
import utils.AdLog
import java.util.concurrent.TimeUnit

private const val REDIRECT_MARKER = "afterAdRedirecting"

abstract class FullScreenAd(
    private val param: FullScreenAdParams,
    private var revenueTracker: RevenueTracker? = null,
    private val rewarded: Boolean = false,
    private val appOpen: Boolean = false,
    private val overlayEnabled: Boolean = false,
) : BaseAdContainer(param.activity) {

    /**
     * Set once at construction; FullScreenAdLoadTimer.onFinish may raise it later if the resolved
     * timeout grows.
     */
    private var timeoutMillis = 0L

    init {
        timeoutMillis = resolveTimeout()
    }

    protected val adLogTag: String = "INTERS_" + this.activity.javaClass.simpleName
    private val rewardedLogTag = "REWARDED_" + this.activity.javaClass.simpleName
    /**
     * Per frequency key, the number of displayOne calls, starting at -1 or 0 depending on
     * display_when_first_click.
     */
    private val clickCounts = HashMap<String, Int>()
    private val showCounts = HashMap<String, Int>()
    /**
     * Per key, the attempts that were due but could not show; displayOne subtracts them so the
     * next click tries again instead of waiting a whole new cycle.
     */
    private val frequencyCounts = HashMap<String, Int>()

    private val logTag = if (rewarded) rewardedLogTag else adLogTag
    private var reloadAfterDismiss = true
    private val redirectMarker = REDIRECT_MARKER
    /**
     * Bound to this instance; displayIntent installs it as the after-ad work so that a pending
     * intent goes through redirectAfterAd.
     */
    private var redirectRunnable: Runnable? = Runnable { redirectAfterAd(this) }
    private val excludedPlacements: List<String> = listOf("onboarding_inters", "byelab_tutorial_inters")
    private val eventTracker: AdEventTracker = AdEventTracker.getInstance(param.activity)

    private var failedToLoad = false
    private var pendingSource: String? = null
    private var lastDisplayTime = 0L
    private var fallbackListener: AdListener? = null
    private var afterAdRunnable: Runnable? = null
    private var currentActivity: Activity? = null
    private var loaded = false
    private var skipNextResume = false
    private var pausedByAd = false
    private var nextIntent: Intent? = null
    private var loadTimer: CountDownTimer? = null
    private var responded = false

    protected val adTag: String
        get() = param.tag.orEmpty()

    protected abstract fun isAdLoaded(): Boolean

    protected abstract fun requestAd()

    protected abstract fun showContent(source: String?)

    protected val adLogTagValue: String
        get() = adLogTag

    protected val defaultTag: String
        get() = adTag

    protected fun logMessage(msg: String) {
        AdLog.log(msg, logTag)
    }

    private fun logVerbose(message: String) {
        AdLog.verbose(message, logTag)
    }

    private fun logDebug(message: String) {
        AdLog.debug(message, logTag)
    }

    private fun logInfo(message: String) {
        AdLog.info(message, logTag)
    }

    fun resetClickCount(key: String) {
        clickCounts[key] = 0
    }

    fun setFallbackListener(listener: AdListener?) {
        fallbackListener = listener
    }

    fun setReloadAfterDismiss(reload: Boolean) {
        reloadAfterDismiss = reload
    }

    protected fun onAdClicked() {
        logInfo("adClicked")
        param.getOptionalListener()
    }

    /**
     * When an intent is pending, it is opened instead of running the after-ad work, and no new
     * load is started on that path.
     */
    protected fun onAdDismissed() {
        logMessage("onAdDismissedFullScreenContent")
        if (nextIntent != null) {
            ActivityUtils.openIntent(activity, nextIntent)
            nextIntent = null
        } else {
            runAfterAd()
            loadAd()
        }
    }

    /**
     * Marks the load as answered and failed, so a later displayOne skips showing and starts a
     * fresh load.
     */
    protected fun onAdError(error: String) {
        val type = adTypeName()
        val duration = logElapsedTime("ad_error_$type")
        runAfterAd()
        responded = true
        failedToLoad = true
        notifyLoadResult(false)

        logVerbose("adError: $error, $type time passed : $duration")
    }

    protected fun onAdFailed(error: String) = onAdError(error)

    /**
     * Tells the reward listener whether the user earned the reward.
     */
    protected fun onAdRewarded(isRewarded: Boolean) {
        revenueTracker?.onRewarded(isRewarded)
    }

    fun setRewardListener(listener: RevenueTracker?) {
        revenueTracker = listener
    }

    /**
     * Zero or negative revenue is ignored; otherwise the value is divided by 1000, so 2.5 adds
     * 0.0025 to the manager and the callback gets both numbers.
     */
    protected open fun onAdRevenue(revenue: Double) {
        if (revenue > 0) {
            val divided = revenue / 1000L.toDouble()
            adManager.addRevenue(divided)
            param.callback?.onRevenue(revenue, divided)
        }
    }

    protected fun onAdLoaded(network: String) {
        val type = adTypeName()
        // The elapsed time is measured from the start of the request, and startTime is reset only
        // afterwards.
        val duration = logElapsedTime("ad_loaded_$type")
        startTime = System.currentTimeMillis()
        responded = true
        notifyLoadResult(true)

        logMessage("loaded: $network / $type time passed : $duration")
    }

    protected fun onAdShowed() {
        val type = adTypeName()
        logMessage("onAdShowedFullScreenContent / $type time passed : ${logElapsedTime("ad_showed_$type")}")
        sendAdjustEvent()
        // Skips the first resume that finds an intent pending, and blocks display for every
        // instance through the shared flag.
        skipNextResume = true
        canDisplay = false
    }

    /**
     * Only a pause of the owning activity counts as paused by the ad, but any pause stops the load
     * timer.
     */
    protected override fun onActivityPaused2(currentActivity: Activity) {
        logDebug("adPause : currentactivity : $currentActivity / activity : ${this.activity}")
        if (ActivityUtils.isSameActivity(this.activity, currentActivity)) {
            pausedByAd = true
        }
        cancelLoadTimer()
    }

    /**
     * On returning to the owning activity after a pause, a pending intent is opened unless
     * skipNextResume consumes this one resume; otherwise the pending after-ad work runs.
     */
    protected override fun onActivityResumed2(currentActivity: Activity) {
        Log.v(logTag, "adResume : currentactivity : $currentActivity / activity : ${this.activity}")
        this.currentActivity = currentActivity
        if (ActivityUtils.isSameActivity(this.activity, currentActivity)) {
            if (pausedByAd && nextIntent != null) {
                if (skipNextResume) {
                    skipNextResume = false
                    return
                }
                logInfo("activityPaused && nextClass != null => displayOne:")
                ActivityUtils.openIntent(this.activity, nextIntent)
                nextIntent = null
            } else if (afterAdRunnable != null && pausedByAd) {
                logInfo("activityPaused && afterAdRun != null => displayOne:")
                runAfterAd()
            }
            pausedByAd = false
        }
    }

    fun showAd() {
        displayOne(null, null, null)
    }

    /**
     * If loading has already finished, the redirect runs at once; otherwise it waits for the load
     * timer to get a response or time out.
     */
    fun displayIntent(intent: Intent, source: String?) {
        this.nextIntent = intent
        this.pendingSource = source
        this.afterAdRunnable = redirectRunnable
        if (loaded) {
            runAfterAd()
        }
    }

    fun showAdWithCallback(runnable: Runnable?, source: String?) {
        displayOne(null, runnable, source)
    }

    /**
     * Shows the ad on every frequency-th click for a key. With frequency 3 and
     * display_when_first_click off, clicks 1 and 2 only run the after-ad work and click 3 tries to
     * show. If that try fails because nothing is loaded, frequencyCounts becomes 1, so click 4
     * gives (4-1)%3 == 0 and tries again.
     */
    fun displayOne(key: String?, runnable: Runnable?, source: String?) {
        // Calls less than 750 ms after the last accepted one are dropped entirely and run no
        // after-ad work.
        if (System.currentTimeMillis() - lastDisplayTime < 750L /* 0.75s */ /* -> 1 click/0.75s */) {
            logVerbose("too many displayOne() called. Request blocked by us")
            return
        }

        // The click event is logged only for interstitials that are not ad-free and not in an
        // excluded placement.
        if (!param.isAdFree && !(source != null && source in excludedPlacements) && !appOpen && !rewarded) {
            AdLog.debug("menu_action_click_inters event sent")
            val analytics = Firebase.analytics
            val bundle = BundleFactory.create("ads_enabled" to remoteConfig.areAdsEnabled())
            analytics.logEvent("menu_action_click_inters", bundle)
        }

        lastDisplayTime = System.currentTimeMillis()
        val config = RemoteConfig.getInstance(activity)
        afterAdRunnable = runnable
        // A null key shares the "" bucket; the frequency comes from the subclass, then from remote
        // config under the key, then falls back to 1, which means every click.
        val freqKey: String = key ?: ""
        var frequency = frequencyFor(freqKey)
        if (frequency == 0) {
            frequency = config.getInt(freqKey)
        }
        if (frequency == 0) {
            frequency = 1
        }
        val displayWhenFirstClick = config.getBoolean("display_when_first_click")
        // With display_when_first_click on, the count starts at -1, so the first click gives 0,
        // which divides evenly and tries to show at once.
        val clickCount = clickCounts[freqKey] ?: (if (displayWhenFirstClick) -1 else 0)
        val updatedClickCount = clickCount + 1
        val frequencyCount = frequencyCounts[freqKey] ?: 0

        val runnableState = Runnable {
            frequencyCounts[freqKey] = frequencyCount + 1
        }

        clickCounts[freqKey] = updatedClickCount
        logMessage("inters loaded but freq: ($updatedClickCount - $frequencyCount) / $frequency  responsed:$responded failed:$failedToLoad")
        if ((updatedClickCount - frequencyCount) % frequency != 0) {
            runAfterAd()
            return
        }
        // With no load response yet, the due attempt is counted as skipped and the caller
        // continues without an ad.
        if (!responded) {
            runnableState.run()
            runAfterAd()
            return
        }
        if (!failedToLoad) {
            showCounts[freqKey] = (showCounts[freqKey] ?: 0) + 1
            checkAndDisplay(source, runnableState)
        } else {
            runnableState.run()
            runAfterAd()
            loadAd()
        }
    }

    fun showAdForPlacement(placement: String?) {
        displayOne(null, null, placement)
    }

    /**
     * A positive remote value under enableKey plus "_timeout" wins; otherwise the supplier is
     * used, then the subclass default.
     */
    fun resolveTimeout(): Long {
        val override = remoteConfig
            .getInt(param.enableKey + "_timeout")
            .toLong()
        if (override > 0L) {
            return override
        }
        return param.timeoutSupplier?.get() ?: defaultTimeout()
    }

    open fun defaultTimeout(): Long = LOAD_TIMEOUT_MS

    open fun frequencyFor(key: String): Int = 0

    /**
     * loadAd returns true when it has already reported the result, so a timer is started only
     * while a request is in flight.
     */
    protected fun startLoad(): FullScreenAd {
        if (loadAd()) {
            return this
        }
        startTimer(timeoutMillis)
        return this
    }

    /**
     * Resets the response flags, then requests only when ads are enabled remotely, the session
     * limit allows it and reloading is allowed; every other path reports a failed load and returns
     * true.
     */
    private fun loadAd(): Boolean {
        responded = false
        failedToLoad = false
        logDebug("load()")
        if (param.enableKey == null) {
            logVerbose(ActivityUtils.AdMessage.NULL_ENABLE_KEY.message)
            notifyLoadResult(false)
            return true
        } else if (isAdEnabled() || !isConfigEnabled(param.enableKey)) {
            if (remoteConfig.areAdsEnabled()) {
                if (!isSessionAllowed()) {
                    logMessage("Limit reached, dont load more")
                    notifyLoadResult(false)
                    return true
                } else if (!reloadAfterDismiss) {
                    logMessage("don't reload after dismiss inters")
                    notifyLoadResult(false)
                    return true
                } else {
                    startTime = System.currentTimeMillis()
                    requestAd()
                    return false
                }
            }
        }
        notifyLoadResult(false)
        return true
    }

    private fun startTimer(millis: Long) {
        logVerbose("startTimer:$millis")
        val timer = FullScreenAdLoadTimer(millis, this)
        loadTimer = timer.start()
    }

    /**
     * Rewarded ads ignore the shared session limit.
     */
    private fun isSessionAllowed(): Boolean = rewarded || sessionCount < sessionLimit

    /**
     * A failure from the session limit leaves the frequency runnable unrun, so that attempt still
     * counts toward the frequency, while a missing or disabled ad runs it so the next click
     * retries.
     */
    private fun checkAndDisplay(source: String?, runnable: Runnable?) {
        when {
            !isSessionAllowed() -> {
                logMessage("Couldn't display, Session limit ($sessionLimit) has been reached")
                failedToLoad = true
                runAfterAd()
                return
            }
            !isAdLoaded() -> {
                logMessage("Couldn't display, ad hasn't loaded yet")
                failedToLoad = true
                runnable?.run()
                runAfterAd()
                return
            }
            !isAdEnabled() -> {
                logMessage("Couldn't display, disabled")
                failedToLoad = true
                runnable?.run()
                runAfterAd()
                return
            }
        }

        if (rewarded) {
            logMessage("Will display. isRewarded:true Limit: $sessionCount / $sessionLimit")
            showContent(source)
            scheduleOverlay()
        } else {
            // Only non-rewarded ads count toward the shared session limit, and they are counted
            // before the content is shown.
            sessionCount++
            logMessage("Will display. disableLoadingAnim:${param.isLoadingAnimDisabled} Limit: $sessionCount / $sessionLimit")
            if (param.isLoadingAnimDisabled) {
                showContent(source)
                scheduleOverlay()
            } else {
                // The loading screen goes on the most recently resumed activity and falls back to
                // the owning one.
                LoadingAdPresenter.show(
                    currentActivity ?: activity,
                ) {
                    showContent(source)
                    scheduleOverlay()
                }
            }
        }
    }

    /**
     * Sets loaded even on failure, since it marks that loading has finished; the fallback listener
     * hears only interstitials hosted in an AppCompatActivity.
     */
    private fun notifyLoadResult(success: Boolean) {
        logInfo("finished loading")
        param.listener?.onLoadFinished(success)
        if (activity is AppCompatActivity && !rewarded && !appOpen) {
            fallbackListener?.onLoadFinished(success)
        }
        loaded = true
    }

    /**
     * The pending work runs at most once because it is cleared right after it runs.
     */
    private fun runAfterAd() {
        logDebug("runAfterAd()")
        afterAdRunnable?.run()
        afterAdRunnable = null
        if (nextIntent != null) {
            loadTimer?.cancel()
        }
        scheduleOverlayRemoval()
    }

    /**
     * The redirect overlay is added one second later on the main thread, and only for non-app-open
     * ads with the overlay turned on.
     */
    private fun scheduleOverlay() {
        if (!appOpen && overlayEnabled) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ addOverlayView(this) }, 1000L)
        }
    }

    private fun cancelLoadTimer() {
        loadTimer?.cancel()
        loadTimer = null
    }

    /**
     * Picks the event list for this ad type and sends only its first entry that has not been
     * marked as sent, so each show moves one step along. For "a_b", the first show sends "a" at
     * index 0, the second sends "b", and later shows send nothing.
     */
    private fun sendAdjustEvent() {
        val interstitialKey = remoteConfig.getString("inters_adjust_event")
        val appOpenKey = remoteConfig.getString("app_open_adjust_event")
        val rewardedKey = remoteConfig.getString("rewarded_adjust_event")
        val adjustKey = when {
            !appOpen && !rewarded && !interstitialKey.isBlank() -> interstitialKey
            appOpen && !appOpenKey.isBlank() -> appOpenKey
            rewarded && !rewardedKey.isBlank() -> rewardedKey
            else -> null
        }

        if (adjustKey == null || adjustKey.isBlank()) return

        // Sends the first event of the "_"-separated list that has not been sent yet.
        val keys = adjustKey.split("_").filter { !it.isBlank() }
        for (index in keys.indices) {
            val eventKey = keys[index]
            if (!eventTracker.isEventSent(index, eventKey)) {
                adjustEventListener?.accept(eventKey)
                eventTracker.markEventSent(index, eventKey)
                AdLog.log("checkAndSendAdjustEvent: $index : $eventKey")
                return
            }
        }
    }

    private fun isAdEnabled(): Boolean = isAdEnabled(param.enableKey, adLogTag)

    private fun adTypeName(): String = when {
        rewarded -> "rewarded"
        appOpen -> "app_open"
        else -> "inters"
    }

    /**
     * Removal runs after 400 ms, for the same kind of ad that scheduleOverlay covers.
     */
    private fun scheduleOverlayRemoval() {
        if (!appOpen && overlayEnabled) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ removeOverlayViews(this) }, 400L)
        }
    }

    /**
     * Self-typed builder: each setter casts this to T so that chained calls keep the subclass
     * type, and build reads the accumulated params.
     */
    abstract class FullScreenAdBuilder<T : FullScreenAdBuilder<T>>(
        private val activity: Activity,
    ) {
        private var params: FullScreenAdParams = FullScreenAdParams(activity)

        protected fun getParams(): FullScreenAdParams {
            return params
        }

        fun withEnableKey(enableKey: String): T {
            params.enableKey = enableKey
            return this as T
        }

        fun withCallback(callback: RevenueListener?): T {
            params.callback = callback
            return this as T
        }

        fun withTag(tag: String): T {
            params.tag = tag
            return this as T
        }

        abstract fun build(): FullScreenAd

    }

    class FullScreenAdParams(
        val activity: Activity,
        var enableKey: String = "",
        val timeoutSupplier: TimeoutSupplier<Long>? = null,
        var tag: String? = "",
        val listener: AdListener? = null,
        optionalListener: ExtraListener? = null,
        var callback: RevenueListener? = null,
        val isLoadingAnimDisabled: Boolean = false,
        val isAdFree: Boolean = false,
    ) {

        fun getOptionalListener(): ExtraListener? {
            return null
        }
    }

    /**
     * Shared by all instances: the display flag, the session count and limit (9999 by default),
     * and the Adjust callback.
     */
    companion object {

        @JvmStatic
        var canDisplay = true
        private var sessionCount = 0
        private var sessionLimit = 9999
        private var adjustEventListener: Callback<String>? = null

        val isAdDisplayAllowed: Boolean
            get() = canDisplay

        fun setSessionLimit(limit: Int) {
            sessionLimit = limit
        }

        fun setAdjustEventListener(listener: Callback<String>?) {
            adjustEventListener = listener
        }

        /**
         * The overlay fills the decor view and carries the marker tag, so removeOverlayViews can
         * find it later.
         */
        private fun addOverlayView(ad: FullScreenAd) {
            val rootView = ad.activity.window?.decorView as ViewGroup?
            val inflater = ad.activity.getSystemService("layout_inflater") as LayoutInflater?
            val overlay = inflater?.inflate(LayoutRes.redirectOverlay, null)
            overlay?.tag = ad.redirectMarker
            rootView?.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        private fun removeOverlayViews(ad: FullScreenAd) {
            val decorView = ad.activity.window?.decorView as ViewGroup?
            decorView?.children?.toList()?.forEach { child ->
                if (child.tag == ad.redirectMarker) {
                    decorView.removeView(child)
                }
            }
        }

        // Shows the ad if it has loaded, otherwise opens the pending intent.
        private fun redirectAfterAd(ad: FullScreenAd) {
            if (!ad.failedToLoad && ad.responded) {
                ad.cancelLoadTimer()
                // An empty runnable is passed so that this redirect leaves the frequency counts
                // unchanged.
                ad.checkAndDisplay(ad.pendingSource, Runnable {})
            } else {
                ActivityUtils.openIntent(ad.activity, ad.nextIntent)
                // The after-ad work is cleared so this redirect cannot run a second time.
                ad.afterAdRunnable = null
            }
        }
    }

    /**
     * Counts down in one-second ticks, stopping early on any response and reporting failure if
     * time runs out.
     */
    class FullScreenAdLoadTimer(
        millis: Long,
        private val ad: FullScreenAd,
        ) : CountDownTimer(millis, 1000L) {

        override fun onTick(tick: Long) {
            if (ad.responded) {
                // Once there is a response the wait is over: the result is already reported, and
                // a pending intent goes on through the redirect.
                if (ad.nextIntent != null) {
                    ad.redirectRunnable?.run()
                }

                cancel()
                ad.logDebug("inters loaded, intersFailedToLoad: " + ad.failedToLoad)
            }
            ad.logDebug(
                "countdown while loading : " +
                        TimeUnit.MILLISECONDS.toSeconds(tick)
            )
        }

        /**
         * The timeout is resolved again because remote values may have changed. If it grew, from
         * 15000 to 20000 for example, a new 5000 ms timer runs and the stored timeout becomes
         * 20000; otherwise the load is reported as failed and a pending intent is redirected.
         */
        override fun onFinish() {
            val updatedLimit = ad.resolveTimeout()
            ad.logInfo("onFinish: $updatedLimit")
            if (ad.timeoutMillis < updatedLimit) {
                val remainingTime = updatedLimit - ad.timeoutMillis
                ad.timeoutMillis = updatedLimit
                ad.startTimer(remainingTime)
                ad.logInfo("onFinish: timer will be restarted")
                return
            }
            ad.notifyLoadResult(false)
            if (ad.nextIntent != null) {
                ad.redirectRunnable?.run()
            }
        }
    }
}

/**
 * Default wait for a load response when neither remote config nor a supplier gives one.
 */
private const val LOAD_TIMEOUT_MS = 15_000L
