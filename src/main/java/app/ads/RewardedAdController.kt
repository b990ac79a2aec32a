/*
 * Wraps an AppLovin MAX rewarded ad as a FullScreenAd created with rewarded = true. requestAd
 * fetches the MaxRewardedAd for the resolved unit id, attaches the listener and a revenue hook,
 * then starts loading. The listener forwards each SDK event to the matching base callback, and
 * load and display failures both report the error and then call onAdRewarded(false). showContent
 * plays the ad only when it is ready; otherwise it calls onAdDismissed at once, so the caller
 * still gets a closing callback.
 */
package app.ads

import android.app.Activity
import android.util.Log
import ads.fullscreen.FullScreenAd
import app.ads2.AdRevenueTracker
import utils.ActivityUtils
import utils.AdLog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * Applovin Rewarded AdController
 */
class RewardedAdController private constructor(params: FullScreenAd.FullScreenAdParams, private var adUnitId: String): FullScreenAd(params, rewarded = true) {

    private var rewardedAd: MaxRewardedAd? = null

    private val listener = object :MaxRewardedAdListener{
        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onUserRewarded: reward.label:${reward.label} -- reward?.amount:${reward.amount}")
            // Passing true marks the reward as granted; the failure callbacks pass false.
            onAdRewarded(true)
        }

        override fun onAdLoaded(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdLoaded: ")
            // A null network name is replaced with a placeholder string before it is reported.
            onAdLoaded(ad.networkName ?: "NETWORK_NAME_IS_NULL")
        }

        override fun onAdDisplayed(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdDisplayed: ")
            onAdShowed()
        }

        override fun onAdHidden(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdHidden: ")
            onAdDismissed()
        }

        override fun onAdClicked(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdClicked: ")
            onAdClicked()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdLoadFailed: error.message:${error.message}")
            onAdError("$error")
            onAdRewarded(false)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdDisplayFailed: error.message:${error.message}")
            onAdError("$error")
            onAdRewarded(false)
        }
    }
    override fun isAdLoaded(): Boolean {
        // Reports false both before requestAd has run and while the ad is still loading.
        return rewardedAd?.isReady == true
    }

    override fun showContent(adTag: String?) {
        if (!adTag.isNullOrEmpty()) AdLog.info("tag : $adTag")
        if (this.adTag.length > 0) AdLog.info("default tag : ${this.adTag}")
        // The warning appears only when there is no default tag and no argument, so an
        // empty-string argument passes silently.
        if (this.adTag == "" &&  adTag == null) AdLog.warn(ActivityUtils.AdMessage.MISSING_TAG.message)
        if (rewardedAd == null || rewardedAd?.isReady == false){
            onAdDismissed()
            return
        }
        // A null argument falls back to the default tag, but an empty argument is passed to the
        // SDK as is.
        rewardedAd?.showAd(adTag ?: this.adTag, activity)
    }

    override fun requestAd() {
        rewardedAd = MaxRewardedAd.getInstance(resolveAdUnitId(), activity)
        rewardedAd?.setListener(listener)
        // As in the native controller, revenue is multiplied by 1000 for onAdRevenue (0.004
        // becomes 4.0), and the tracker gets the raw ad.
        rewardedAd?.setRevenueListener { ad ->
            onAdRevenue(ad.revenue * 1000)
            AdRevenueTracker.trackAdRevenue(ad)
        }
        rewardedAd?.loadAd()
    }

    override fun resolveAdUnitId(): String {
        return loadAdId(adUnitId, adUnitId, adLogTag, true)
    }

    class Builder(activity: Activity): FullScreenAd.FullScreenAdBuilder<Builder>(activity) {
        private var adUnitId: String? = null

        fun setKeys(enableKey: String, idKey: String): Builder {
            this.adUnitId = idKey
            withEnableKey(enableKey)
            return this
        }

        override fun build(): FullScreenAd {
            // Without setKeys the unit id is an empty string, and loading starts as soon as the
            // controller is built.
            return RewardedAdController(getParams(),adUnitId ?: "").startLoad()
        }
    }
}
