package app.ads

import android.app.Activity
import android.util.Log
import android.widget.LinearLayout
import ads.base.AdController
import ads.base.AdType
import ads.base.ExtraListener
import ads.base.RevenueListener
import ads.revenue.RevenueTracker
import ads.util.ActivityUtils
import ads.util.AdLog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

/**
 * Applovin Native AdController
 */

class NativeAdController private constructor(activity: Activity,
                         enableKey: String,
                         private val adUnitId: String,
                         adType: AdType,
                         private val tag: String,
                         layout: LinearLayout?,
                         removeAds: Boolean,
                         extraListener: ExtraListener?,
                         revenueListener: RevenueListener?):AdController(activity,enableKey,layout,adType,extraListener,removeAds,revenueListener) {

    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var loadedAd: MaxAd? = null

    /**
     * One listener instance serves every load made by this controller, so its callbacks must
     * tolerate repeated loads on the same loader.
     */
    private var listener = object : MaxNativeAdListener() {
        override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
            // release the previously loaded ad before replacing it
            loadedAd?.let { nativeAdLoader?.destroy(it) }
            Log.d("APPLOVIN_TAG_NATIVE_", "onNativeAdLoaded: loaded")
            // The new ad is stored before binding so later loads and destroy see the current ad,
            // not the one just released.
            loadedAd = ad
            bindAdView(view)
            handleNetworkLoaded(ad.networkName)
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            Log.d("APPLOVIN_TAG_NATIVE_", "onNativeAdLoadFailed: error:${error.message}")
            handleLoadFailure("onFail : ${error.message}")
        }

        override fun onNativeAdClicked(ad: MaxAd) {
            handleClick()
        }
    }

    override fun loadAd() {
        nativeAdLoader = MaxNativeAdLoader(getAdUnitId(), activity)
        nativeAdLoader?.setNativeAdListener(listener)
        // A blank tag skips setPlacement entirely; the ad still loads, only a warning is logged.
        if (tag.isBlank()) AdLog.warn(ActivityUtils.AdMessage.MISSING_TAG.message, adLogTag)
        else {
            nativeAdLoader?.setPlacement(tag)
            AdLog.info("tag : $tag", adLogTag)
        }
        nativeAdLoader?.setRevenueListener { ad ->
            reportRevenue(ad.revenue * 1000)
            RevenueTracker.track(ad)
        }

        // A fresh view is built for every load; the listener hands the populated view back in
        // onNativeAdLoaded.
        nativeAdLoader?.loadAd(createNativeAdView())
    }

    override fun destroy(currentActivity: Activity) {
        // The loader is destroyed before the base class cleans up so no callback arrives after the
        // controller is torn down.
        nativeAdLoader?.destroy()
        super.destroy(currentActivity)
    }

    override fun getAdUnitId(): String {
        // The same id is passed for debug and prod, so both builds use the one ad unit set through
        // setKeys.
        return loadAdId(debugId = adUnitId, prodId = adUnitId, adLogTag, isLog = true)
    }

    override fun getLayoutId(): Int {
        return when (adType) {
        AdType.NATIVE_BANNER -> NativeLayouts.BANNER
        AdType.NATIVE_BANNER_LARGE -> NativeLayouts.BANNER_LARGE
        AdType.NATIVE_LARGE -> NativeLayouts.LARGE
        AdType.NATIVE_XL -> NativeLayouts.XL
        else -> NativeLayouts.LARGE
    }
    }

    private fun createNativeAdView(): MaxNativeAdView {
        val layoutId = getLayoutId()
        val builder: MaxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(layoutId)
            .setTitleTextViewId(NativeViewIds.TITLE)
            .setBodyTextViewId(NativeViewIds.BODY)
            .setAdvertiserTextViewId(NativeViewIds.ADVERTISER)
            .setIconImageViewId(NativeViewIds.ICON)
            .setMediaContentViewGroupId(NativeViewIds.MEDIA)
            .setOptionsContentViewGroupId(NativeViewIds.OPTIONS)
            .setCallToActionButtonId(NativeViewIds.CALL_TO_ACTION)
            .build()
        return MaxNativeAdView(builder, activity)
    }

    class Builder(activity: Activity): ads.base.AdController.Builder<Builder>(activity) {
        private var adUnitId: String? = null
        private var tag: String? = null
        private var listener: RevenueListener? = null

        fun setKeys(enableKey: String,idKey: String): Builder {
            this.enableKey = enableKey
            this.adUnitId = idKey
            return this
        }

        fun setTag(tag: String): Builder {
            this.tag = tag
            return this
        }

        /**
         * Sets the [RevenueListener] passed to the built controller.
         *
         * @return [Builder]
         */
        fun setAdEventListener(listener: RevenueListener?):Builder{
            this.listener = listener
            return this
        }

        override fun build(): AdController {
            // Missing keys and tag become empty strings and a missing type becomes NATIVE_BANNER;
            // the extra listener is always null here.
            return NativeAdController(activity, enableKey ?:"", adUnitId ?: "",adType ?: AdType.NATIVE_BANNER,tag ?: "",layout,isAdFree,null,listener).initialize()
        }
    }
}
