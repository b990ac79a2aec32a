// Stand-in for MaxAdView (banner) of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the
// registry does not serve. A FrameLayout: loadAd for a non-empty ad unit id shows, 200 ms later, a
// plain amber 50 dp box reading "Ad" and fires onAdLoaded and then the revenue listener (0.002 USD);
// an empty id fires onAdLoadFailed. Tapping the box fires onAdClicked. destroy() drops the pending
// load, the box and the listeners.
package com.applovin.mediation.ads

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.StandIn

class MaxAdView(private val adUnitId: String, activity: Activity) : FrameLayout(activity) {
    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var pendingLoad: Runnable? = null

    var placement: String? = null

    fun setListener(listener: MaxAdViewAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    /**
     * Loads once; the SDK's banner also refreshes on its own, which this stub never does.
     */
    fun loadAd() {
        pendingLoad?.let { StandIn.main.removeCallbacks(it) }
        val task = Runnable {
            pendingLoad = null
            if (adUnitId.isEmpty()) {
                listener?.onAdLoadFailed(adUnitId, StandIn.emptyIdError())
                return@Runnable
            }
            val ad = StandIn.ad(adUnitId, placement)
            removeAllViews()
            addView(TextView(context).apply {
                text = "Ad"
                textSize = 18f
                setTextColor(Color.BLACK)
                setBackgroundColor(0xFFFFD54F.toInt())
                gravity = Gravity.CENTER
                setOnClickListener { listener?.onAdClicked(ad) }
            }, LayoutParams(MATCH_PARENT, StandIn.dp(context, 50f)))
            listener?.onAdLoaded(ad)
            revenueListener?.onAdRevenuePaid(ad)
        }
        pendingLoad = task
        StandIn.main.postDelayed(task, StandIn.LOAD_DELAY_MS)
    }

    fun destroy() {
        pendingLoad?.let { StandIn.main.removeCallbacks(it) }
        pendingLoad = null
        removeAllViews()
        listener = null
        revenueListener = null
    }
}
