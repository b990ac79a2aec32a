// Stand-in for MaxNativeAdLoader of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the
// registry does not serve. loadAd(view) for a non-empty ad unit id, 200 ms later on the main looper,
// fills the view's bound views with placeholder content (MaxNativeAdView.kt) and fires
// onNativeAdLoaded(view, ad) and then the revenue listener (0.002 USD); an empty id fires
// onNativeAdLoadFailed. A tap on the call-to-action view fires onNativeAdClicked. destroy() drops
// pending loads and the listeners.
package com.applovin.mediation.nativeAds

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.StandIn

class MaxNativeAdLoader(private val adUnitId: String, activity: Activity) {
    private var listener: MaxNativeAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var placement: String? = null
    private val pending = ArrayList<Runnable>()

    fun setNativeAdListener(listener: MaxNativeAdListener?) {
        this.listener = listener
    }

    fun setPlacement(placement: String?) {
        this.placement = placement
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun loadAd(view: MaxNativeAdView?) {
        lateinit var task: Runnable
        task = Runnable {
            pending.remove(task)
            if (adUnitId.isEmpty()) {
                listener?.onNativeAdLoadFailed(adUnitId, StandIn.emptyIdError())
                return@Runnable
            }
            val ad = StandIn.ad(adUnitId, placement)
            view?.fillPlaceholder()
            view?.callToActionView?.setOnClickListener { listener?.onNativeAdClicked(ad) }
            listener?.onNativeAdLoaded(view, ad)
            revenueListener?.onAdRevenuePaid(ad)
        }
        pending.add(task)
        StandIn.main.postDelayed(task, StandIn.LOAD_DELAY_MS)
    }

    /** Releases one loaded ad; the stand-in holds nothing for it. */
    fun destroy(ad: MaxAd) {}

    fun destroy() {
        pending.forEach { StandIn.main.removeCallbacks(it) }
        pending.clear()
        listener = null
        revenueListener = null
    }
}
