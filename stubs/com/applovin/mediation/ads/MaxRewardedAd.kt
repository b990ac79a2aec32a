// Stand-in for MaxRewardedAd of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the
// registry does not serve. Loads and shows a placeholder as FullScreenStandIn.kt describes; closing
// it fires onUserRewarded (label "reward", amount 1) and then onAdHidden. getInstance makes a new
// object each call, so no activity outlives its screen.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedAd private constructor(adUnitId: String, activity: Activity) {
    private val core = FullScreenStandIn(adUnitId, activity, "Rewarded", rewarded = true)

    val isReady: Boolean get() = core.isReady

    fun setListener(listener: MaxRewardedAdListener?) {
        core.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        core.revenueListener = listener
    }

    fun loadAd() = core.load()

    fun showAd(placement: String?, activity: Activity?) = core.show(placement, activity)

    companion object {
        // The SDK reuses one instance per ad unit id; this stub never does.
        @JvmStatic
        fun getInstance(adUnitId: String, activity: Activity): MaxRewardedAd = MaxRewardedAd(adUnitId, activity)
    }
}
