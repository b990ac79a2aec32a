package ads

import ads.AdTracking.getAdListener
import android.annotation.SuppressLint
import android.app.Activity
import app.ads.RewardedAdController
import listeners.RevenueTracker
import rewardedads.RewardedAd
import utils.AdLog

object RewardedAds {

    @SuppressLint("StaticFieldLeak")
    private var rewardedAd: RewardedAd? = null

    /**
     * Each call replaces the held ad with a new unloaded controller.
     */
    fun Activity.loadRewarded(enableKey: String = "enable_rewarded") {
        rewardedAd = RewardedAdController.Builder(this)
            .setKeysTuple(enableKey, "applovin_rewarded_id")
            .setTag("main_rewarded_inters")
            .setAdEventListener(getAdListener())
            .build()
    }

    fun clear() {
        rewardedAd = null
    }

    fun showRewarded(rewarded: (Boolean) -> Unit) {
        // The listener is replaced on every show, so only the latest caller receives the reward
        // result.
        rewardedAd?.setRewardListener(object : RevenueTracker {
            override fun onRewarded(isRewarded: Boolean) {
                AdLog.debug("onRewarded() isRewarded : $isRewarded", javaClass.simpleName)
                rewarded(isRewarded)
            }
        })
        // With no loaded ad nothing calls back, so the rewarded lambda is never invoked.
        if (rewardedAd != null) rewardedAd?.showAd()
        else AdLog.error("showRewardedAd() rewardedAd is empty")
    }
}
