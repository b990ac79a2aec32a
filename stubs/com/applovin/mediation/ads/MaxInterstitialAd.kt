// Stand-in for MaxInterstitialAd of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the
// registry does not serve. Loads and shows a placeholder as FullScreenStandIn.kt describes (its
// header also says how a run closes the shown ad).
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener

class MaxInterstitialAd(adUnitId: String, activity: Activity) {
    private val core = FullScreenStandIn(adUnitId, activity, "Interstitial", rewarded = false)

    val isReady: Boolean get() = core.isReady

    fun setListener(listener: MaxAdListener?) {
        core.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        core.revenueListener = listener
    }

    fun loadAd() = core.load()

    fun showAd(placement: String?, activity: Activity?) = core.show(placement, activity)
}
