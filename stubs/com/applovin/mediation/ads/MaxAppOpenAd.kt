// Stand-in for MaxAppOpenAd of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the registry
// does not serve. Loads and shows a placeholder over the activity it was made with, as
// FullScreenStandIn.kt describes (its header also says how a run closes the shown ad).
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener

class MaxAppOpenAd(adUnitId: String, activity: Activity) {
    private val core = FullScreenStandIn(adUnitId, activity, "App open", rewarded = false)

    val isReady: Boolean get() = core.isReady

    fun setListener(listener: MaxAdListener?) {
        core.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        core.revenueListener = listener
    }

    fun loadAd() = core.load()

    fun showAd(placement: String?) = core.show(placement, null)
}
