package app.ads

import android.app.Activity
import android.util.Log
import ads.base.RewardedBaseController
import ads.fullscreen.FullScreenAd
import ads.revenue.RevenueTracker
import ads.util.ActivityUtils
import ads.util.AdLog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * Applovin Rewarded AdController
 */
class RewardedAdController private constructor(params: FullScreenAd.FullScreenAdParams, private var adUnitId: String): RewardedBaseController(params,true) {

    private var rewardedAd: MaxRewardedAd? = null

    private val listener = object :MaxRewardedAdListener{
        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onUserRewarded: reward.label:${reward.label} -- reward?.amount:${reward.amount}")
            // Passing true marks the reward as granted; the failure callbacks pass false with the
            // network name "unknown".
            notifyRewarded(ad.getNetworkName(),true)
        }

        override fun onAdLoaded(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdLoaded: ")
            // A null network name is replaced by a fixed marker so the base controller always gets
            // a non-null string.
            notifyAdLoaded(ad.networkName ?: "NETWORK_NAME_IS_NULL")
        }

        override fun onAdDisplayed(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdDisplayed: ")
            notifyAdDisplayed()
        }

        override fun onAdHidden(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdHidden: ")
            notifyAdHidden()
        }

        override fun onAdClicked(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdClicked: ")
            notifyAdClicked()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdLoadFailed: error.message:${error.message}")
            notifyAdFailed("$error")
            // A failed load also reports a refused reward so callers waiting on the reward outcome
            // are released.
            notifyRewarded("unknown",false)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            Log.d("APPLOVIN_TAG_REWARDED_", "onAdDisplayFailed: error.message:${error.message}")
            notifyAdFailed("$error")
            notifyRewarded("unknown",false)
        }
    }
    override fun isAdReady(): Boolean {
        return rewardedAd?.isReady == true
    }

    override fun showAd(adTag: String?) {
        if (!adTag.isNullOrEmpty()) AdLog.info("tag : $adTag")
        // The explicit tag wins over the default one when showing; these lines only log which is
        // present.
        if (this.adTag.length > 0) AdLog.info("default tag : ${this.adTag}")
        if (this.adTag == "" &&  adTag == null) AdLog.warn(ActivityUtils.AdMessage.MISSING_TAG.message)
        // When no ad is ready the hidden callback fires instead, so callers waiting for the ad to
        // close still continue.
        if (rewardedAd == null || rewardedAd?.isReady == false){
            notifyAdHidden()
            return
        }
        rewardedAd?.showAd(adTag ?: this.adTag, activity)
    }

    override fun loadAd() {
        // getInstance may return a shared instance for the same ad unit, so the listener and
        // revenue listener are set again on every load.
        rewardedAd = MaxRewardedAd.getInstance(getAdUnitId(), activity)
        rewardedAd?.setListener(listener)
        rewardedAd?.setRevenueListener { ad ->
            reportRevenue(ad.revenue * 1000)
            RevenueTracker.track(ad)
        }
        rewardedAd?.loadAd()
    }

    override fun getAdUnitId(): String {
        return loadAdId(debugId = adUnitId, prodId = adUnitId, adLogTag, isLog = true)
    }

    class Builder(activity: Activity): FullScreenAd.FullScreenAdBuilder<Builder>(activity) {
        private var adUnitId: String? = null

        fun setKeys(enableKey: String, idKey: String): Builder {
            this.adUnitId = idKey
            withEnableKey(enableKey)
            return this
        }

        override fun build(): RewardedBaseController {
            // A missing id key becomes an empty string; the enable key travels inside params via
            // withEnableKey.
            return RewardedAdController(params,adUnitId ?: "").initialize()
        }
    }
}
