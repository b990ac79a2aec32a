// Stand-in for MaxNativeAdViewBinder of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the
// registry does not serve: the app's native layout id and the ids of the views in it that
// MaxNativeAdView fills. An id of 0 means "not bound".
package com.applovin.mediation.nativeAds

class MaxNativeAdViewBinder private constructor(builder: Builder) {
    val layoutResourceId: Int = builder.layoutResourceId
    val titleTextViewId: Int = builder.titleTextViewId
    val bodyTextViewId: Int = builder.bodyTextViewId
    val advertiserTextViewId: Int = builder.advertiserTextViewId
    val iconImageViewId: Int = builder.iconImageViewId
    val mediaContentViewGroupId: Int = builder.mediaContentViewGroupId
    /**
     * Kept but never filled here; the SDK places its ad options view in it.
     */
    val optionsContentViewGroupId: Int = builder.optionsContentViewGroupId
    val callToActionButtonId: Int = builder.callToActionButtonId

    class Builder(internal val layoutResourceId: Int) {
        internal var titleTextViewId = 0
        internal var bodyTextViewId = 0
        internal var advertiserTextViewId = 0
        internal var iconImageViewId = 0
        internal var mediaContentViewGroupId = 0
        internal var optionsContentViewGroupId = 0
        internal var callToActionButtonId = 0

        fun setTitleTextViewId(id: Int) = apply { titleTextViewId = id }
        fun setBodyTextViewId(id: Int) = apply { bodyTextViewId = id }
        fun setAdvertiserTextViewId(id: Int) = apply { advertiserTextViewId = id }
        fun setIconImageViewId(id: Int) = apply { iconImageViewId = id }
        fun setMediaContentViewGroupId(id: Int) = apply { mediaContentViewGroupId = id }
        fun setOptionsContentViewGroupId(id: Int) = apply { optionsContentViewGroupId = id }
        fun setCallToActionButtonId(id: Int) = apply { callToActionButtonId = id }
        fun build(): MaxNativeAdViewBinder = MaxNativeAdViewBinder(this)
    }
}
