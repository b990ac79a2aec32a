package ads

import ads.AdTracking.getAdListener
import android.annotation.SuppressLint
import android.app.Activity
import app.ads.RewardedAdController
import app.callbacks.RevenueTracker
import ads.fullscreen.FullScreenAd as RewardedAd
import utils.AdLog

object RewardedAds {

    @SuppressLint("StaticFieldLeak")
    private var rewardedAd: RewardedAd? = null

    /**
     * Each call replaces the held ad with a new unloaded controller.
     */
    fun Activity.loadRewarded(enableKey: String = "enable_rewarded") {
        rewardedAd = RewardedAdController.Builder(this)
            .setKeys(enableKey, "applovin_rewarded_id")
            .withTag("main_rewarded_inters")
            .withCallback(getAdListener())
            .build()
    }

    fun clear() {
        rewardedAd = null
    }

    fun showRewarded(rewarded: (Boolean) -> Unit) {
        // The listener is replaced on every show, so only the latest caller receives the reward
        // result, and it receives it once.
        var answered = false
        rewardedAd?.setRewardListener(object : RevenueTracker {
            override fun onRewarded(isRewarded: Boolean) {
                AdLog.debug("onRewarded() isRewarded : $isRewarded", javaClass.simpleName)
                if (answered) return
                answered = true
                rewarded(isRewarded)
            }
        })
        // An ad that does not show, or closes without a reward, answers false.
        val noReward = Runnable { if (!answered) { answered = true; rewarded(false) } }
        if (rewardedAd != null) rewardedAd?.showAdWithCallback(noReward, null)
        else {
            AdLog.error("showRewardedAd() rewardedAd is empty")
            noReward.run()
        }
    }
}
