// Stand-in for MaxNativeAdView of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the
// registry does not serve. A FrameLayout that inflates the binder's layout into itself and finds the
// bound views by their ids. MaxNativeAdLoader fills them with placeholder content: title "Test ad",
// body and advertiser text, CTA "Open", a grey icon and a blue-grey media area.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class MaxNativeAdView(binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    private val titleView: View?
    private val bodyView: View?
    private val advertiserView: View?
    private val iconView: View?
    private val mediaView: View?
    internal val callToActionView: View?

    init {
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true)
        titleView = bound(binder.titleTextViewId)
        bodyView = bound(binder.bodyTextViewId)
        advertiserView = bound(binder.advertiserTextViewId)
        iconView = bound(binder.iconImageViewId)
        mediaView = bound(binder.mediaContentViewGroupId)
        callToActionView = bound(binder.callToActionButtonId)
    }

    private fun bound(id: Int): View? = if (id == 0) null else findViewById(id)

    internal fun fillPlaceholder() {
        (titleView as? TextView)?.text = "Test ad"
        (bodyView as? TextView)?.text = "A placeholder native ad."
        (advertiserView as? TextView)?.text = "AppLovin stand-in"
        (callToActionView as? TextView)?.text = "Open"
        (iconView as? ImageView)?.setImageDrawable(ColorDrawable(0xFF9E9E9E.toInt()))
        mediaView?.setBackgroundColor(0xFF90A4AE.toInt())
    }
}
