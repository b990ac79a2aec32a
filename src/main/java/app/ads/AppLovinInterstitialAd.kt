/*
 * Wraps an AppLovin MAX interstitial in the shared FullScreenAd lifecycle. The builder takes an
 * enable key and an ad unit key, and build() constructs the ad and calls startLoad(). requestAd()
 * creates a MaxInterstitialAd, attaches the event and revenue listeners and loads it. SDK events
 * are forwarded through adListener to the base-class hooks. showContent shows the ad in the
 * current activity when it is ready, and otherwise reports a dismissal so the caller's flow
 * continues.
 */
package app.ads

import android.app.Activity
import android.util.Log
import app.ads2.AdRevenueTracker
import utils.ActivityUtils
import utils.AdLog
import ads.fullscreen.FullScreenAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

class AppLovinInterstitialAd private constructor(params: FullScreenAd.FullScreenAdParams, private val adUnitId: String) :
    FullScreenAd(params) {

    /**
     * Null until requestAd runs, and each request replaces it with a fresh instance.
     */
    private var interstitialAd: MaxInterstitialAd? = null
    private val adListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_INTERS_", "onAdLoaded: ")
            // The qualified receiver sends this to the outer class's hook rather than to this
            // listener's own onAdLoaded.
            this@AppLovinInterstitialAd.onAdLoaded(ad.networkName)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_INTERS_", "onAdDisplayed: ")
            onAdShowed()
        }

        override fun onAdHidden(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_INTERS_", "onAdHidden: ")
            this@AppLovinInterstitialAd.onAdDismissed()
        }

        override fun onAdClicked(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_INTERS_", "onAdClicked: ")
            // The listener's onAdClicked requires a MaxAd, so this no-argument call resolves to
            // the outer class's hook.
            onAdClicked()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            Log.d("APPLOVIN_TAG_INTERS_", "onAdLoadFailed: error?.message:" + error.message)
            // Load and display failures both reach onAdFailed with the full error string.
            onAdFailed(error.toString())
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            Log.d("APPLOVIN_TAG_INTERS_", "onAdDisplayFailed: error?.message:" + error.message)
            onAdFailed(error.toString())
        }
    }

    /**
     * The stored key is passed as both key arguments to loadAdId.
     */
    override fun resolveAdUnitId(): String = loadAdId(adUnitId, adUnitId, adLogTag, true)


    /**
     * False while a request is still loading or after a failed load, not only before requestAd
     * runs.
     */
    override fun isAdLoaded(): Boolean =
        interstitialAd != null && interstitialAd!!.isReady

    override fun requestAd() {
        interstitialAd = MaxInterstitialAd(resolveAdUnitId(), activity)
        interstitialAd?.setListener(adListener)

        // Revenue is multiplied by 1000 for onAdRevenue, so 0.0025 becomes 2.5. The tracker
        // receives the unscaled MaxAd.
        interstitialAd?.setRevenueListener { ad ->
            onAdRevenue(ad.revenue.times(1000))
            AdRevenueTracker.trackAdRevenue(ad)
        }
        interstitialAd?.loadAd()
    }

    override fun showContent(tag: String?) {
        if (!tag.isNullOrEmpty()) {
            AdLog.debug("tag : $tag")
        }
        if (defaultTag.isNotEmpty()) {
            AdLog.debug("default tag : $defaultTag")
        }
        // Only a null tag with no default warns. An empty tag passes through silently as the
        // placement.
        if (defaultTag.isEmpty() && tag == null) {
            AdLog.warning(ActivityUtils.AdMessage.MISSING_TAG.message)
        }
        if (interstitialAd?.isReady == true) {
            // The placement is the tag, falling back to defaultTag, and the ad is shown in the
            // stored activity.
            interstitialAd?.showAd(tag ?: defaultTag, activity)
            return
        }
        // With no ready ad, the dismissal hook runs so callers proceed as if the ad had closed.
        onAdDismissed()
    }


    class AppLovinInterstitialAdBuilder(activity: Activity) :
        FullScreenAd.FullScreenAdBuilder<AppLovinInterstitialAdBuilder>(activity) {

        private var adUnitId: String? = null

        override fun build(): FullScreenAd {
            // No cast is needed because build() returns the FullScreenAd base type. A missing key
            // becomes an empty string.
            return AppLovinInterstitialAd(getParams(), adUnitId ?: "").startLoad()

        }

        /**
         * Stores idKey for resolveAdUnitId and forwards enableKey to the base builder. Returns
         * this for chaining.
         */
        fun withAdUnitIds(
            enableKey: String,
            idKey: String,
        ): AppLovinInterstitialAdBuilder {
            withEnableKey(enableKey)
            adUnitId = idKey
            return this
        }
    }
}
