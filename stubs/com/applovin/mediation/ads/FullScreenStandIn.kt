// Shared engine of the AppLovin MAX full-screen stand-ins (MaxInterstitialAd, MaxAppOpenAd,
// MaxRewardedAd); com.applovin:applovin-sdk is not served by the registry.
//
// Load: for a non-empty ad unit id onAdLoaded follows LOAD_DELAY_MS (200 ms) later on the main
// looper; for an empty id onAdLoadFailed does. isReady is true from a successful load until the ad
// is shown. Show (ready): a full-screen placeholder android.app.Dialog over the activity, with the
// label "Test ad", the format, and a "Close" button; then onAdDisplayed and the revenue listener
// (0.002 USD). Tapping the label fires onAdClicked. Closing fires onUserRewarded (rewarded ads
// only) and then onAdHidden. Show (not ready, or the activity is finishing): onAdDisplayFailed.
//
// How a run dismisses a shown ad: click the close button of the latest dialog. It has the id
// android.R.id.closeButton, the tag "applovin_close_ad" (CLOSE_TAG) and the content description
// "Close ad", e.g. in Robolectric
//     ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.closeButton).performClick()
//     shadowOf(Looper.getMainLooper()).idle()
// Back (cancelling the dialog) closes it the same way.
package com.applovin.mediation.ads

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.StandIn

/** Tag of the close button of a shown full-screen stand-in ad. */
const val CLOSE_TAG = "applovin_close_ad"

internal class FullScreenStandIn(
    private val adUnitId: String,
    private val activity: Activity,
    private val format: String,
    private val rewarded: Boolean,
) {
    var listener: MaxAdListener? = null
    var revenueListener: MaxAdRevenueListener? = null
    var isReady = false
        private set
    private var pendingLoad: Runnable? = null

    fun load() {
        pendingLoad?.let { StandIn.main.removeCallbacks(it) }
        val task = Runnable {
            pendingLoad = null
            if (adUnitId.isEmpty()) {
                listener?.onAdLoadFailed(adUnitId, StandIn.emptyIdError())
            } else {
                isReady = true
                listener?.onAdLoaded(StandIn.ad(adUnitId, null))
            }
        }
        pendingLoad = task
        StandIn.main.postDelayed(task, StandIn.LOAD_DELAY_MS)
    }

    fun show(placement: String?, host: Activity?) {
        val ad = StandIn.ad(adUnitId, placement)
        if (!isReady) {
            StandIn.main.post { listener?.onAdDisplayFailed(ad, MaxError("Ad is not ready")) }
            return
        }
        isReady = false
        val on = host ?: activity
        StandIn.main.post {
            if (on.isFinishing || on.isDestroyed) {
                listener?.onAdDisplayFailed(ad, MaxError("Activity is finishing"))
            } else {
                display(on, ad)
            }
        }
    }

    private fun display(host: Activity, ad: MaxAd) {
        val dialog = Dialog(host, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val label = TextView(host).apply {
            text = "Test ad"
            textSize = 32f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setOnClickListener { listener?.onAdClicked(ad) }
        }
        val detail = TextView(host).apply {
            text = if (rewarded) "$format placeholder: close it to get the reward" else "$format placeholder"
            textSize = 16f
            setTextColor(0xFFCFD8DC.toInt())
            gravity = Gravity.CENTER
        }
        val column = LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(label)
            addView(detail)
        }
        val close = Button(host).apply {
            id = android.R.id.closeButton
            tag = CLOSE_TAG
            contentDescription = "Close ad"
            text = "Close"
            setOnClickListener { dialog.dismiss() }
        }
        val margin = StandIn.dp(host, 16f)
        val root = FrameLayout(host).apply {
            setBackgroundColor(0xFF263238.toInt())
            addView(column, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
            addView(close, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END)
                .apply { setMargins(margin, margin, margin, margin) })
        }
        dialog.setContentView(root)
        dialog.setOnDismissListener {
            val l = listener
            if (rewarded && l is MaxRewardedAdListener) l.onUserRewarded(ad, MaxReward("reward", 1))
            l?.onAdHidden(ad)
        }
        dialog.show()
        listener?.onAdDisplayed(ad)
        revenueListener?.onAdRevenuePaid(ad)
    }
}
