/*
 * Wraps an AppLovin MAX app-open ad in the shared AppOpenAd lifecycle. The builder collects an
 * enable key and an ad unit key, and build() constructs the ad and calls startLoad(). requestAd()
 * creates a MaxAppOpenAd, attaches the event and revenue listeners and then loads it. SDK events
 * arrive on adListener and are forwarded to the base-class hooks. showContent shows the ad only
 * when the SDK reports it ready, and otherwise reports a dismissal.
 */
package app.ads

import android.app.Activity
import android.util.Log
import app.ads2.AdRevenueTracker
import utils.ActivityUtils
import utils.AdLog
import ads.fullscreen.AppOpenAd
import ads.fullscreen.FullScreenAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd

class AppLovinAppOpenAd private constructor(params: FullScreenAd.FullScreenAdParams, private val adUnitId: String) :
    AppOpenAd(params) {

    /**
     * Null until requestAd runs, and each requestAd call replaces it with a new instance.
     */
    private var appOpenAd: MaxAppOpenAd? = null


    /**
     * Unlike the interstitial, this passes an empty string as the second argument to loadAdId
     * instead of repeating the key.
     */
    override fun resolveAdUnitId(): String = loadAdId(adUnitId, "", adLogTag, true)

    /**
     * An instance that exists but is still loading, or whose load failed, counts as not loaded.
     */
    override fun isAdLoaded(): Boolean = appOpenAd != null && appOpenAd!!.isReady
    override fun requestAd() {
        appOpenAd = MaxAppOpenAd(resolveAdUnitId(), activity)
        appOpenAd?.setListener(adListener)
        // The SDK revenue value is multiplied by 1000 before it reaches onAdRevenue, so 0.0025
        // becomes 2.5. AdRevenueTracker receives the raw MaxAd.
        appOpenAd?.setRevenueListener { ad ->
            onAdRevenue(ad.revenue.times(1000))
            AdRevenueTracker.trackAdRevenue(ad)
        }
        // Loading starts only after both listeners are attached, so no callback can be missed.
        appOpenAd?.loadAd()
    }

    override fun showContent(tag: String?) {
        if (!tag.isNullOrEmpty()) {
            AdLog.debug("tag : $tag")
        }
        if (defaultTag.isNotEmpty()) {
            AdLog.debug("default tag : $defaultTag")
        }
        // The warning fires only for a null tag. An empty-string tag skips it and is still passed
        // to showAd as the placement.
        if (defaultTag.isEmpty() && tag == null) {
            AdLog.warning(ActivityUtils.AdMessage.MISSING_TAG.message)
        }
        // The placement is the tag when it is non-null, otherwise defaultTag.
        if (appOpenAd?.isReady == true) {
            appOpenAd?.showAd(tag ?: defaultTag)
            return
        }
        // When no ready ad exists, the dismissal hook runs so the caller's flow continues as if
        // the ad had closed.
        onAdDismissed()
    }

    private val adListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_APP_OPEN_", "onAdLoaded: ")
            // The qualified receiver makes this call target the outer class's hook rather than
            // this listener's method of the same name.
            this@AppLovinAppOpenAd.onAdLoaded(ad.networkName)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_APP_OPEN_", "onAdDisplayed: ")
            onAdShowed()
        }

        override fun onAdHidden(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_APP_OPEN_", "onAdHidden: ")
            this@AppLovinAppOpenAd.onAdDismissed()
        }

        override fun onAdClicked(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_APP_OPEN_", "onAdClicked: ")
            // The listener's own onAdClicked needs a MaxAd, so this no-argument call resolves to
            // the outer class's hook.
            onAdClicked()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            Log.d("APPLOVIN_TAG_APP_OPEN_", "onAdLoadFailed: error?.message:" + error.message)
            // Load failures and display failures both go to onAdFailed with the error's full
            // string form.
            onAdFailed(error.toString())
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            Log.d("APPLOVIN_TAG_APP_OPEN_", "onAdDisplayFailed: error?.message:" + error.message)
            onAdFailed(error.toString())
        }
    }

    class AppLovinAppOpenAdBuilder(activity: Activity) :
        FullScreenAd.FullScreenAdBuilder<AppLovinAppOpenAdBuilder>(activity) {

        private var adUnitId: String? = null

        override fun build(): AppOpenAd {
            // A missing ad unit key becomes an empty string. The `as` cast throws
            // ClassCastException if startLoad returns anything that is not an AppOpenAd.
            return AppLovinAppOpenAd(getParams(), adUnitId ?: "").startLoad() as AppOpenAd
        }

        /**
         * The enable key goes to the base builder, and idKey is the key that resolveAdUnitId later
         * hands to loadAdId. Returns this for chaining.
         */
        fun withAdUnitIds(
            enableKey: String,
            idKey: String,
        ): AppLovinAppOpenAdBuilder {
            withEnableKey(enableKey)
            adUnitId = idKey
            return this
        }
    }
}
