/*
 * Loads an AppLovin MAX native ad into a view built from the layout that matches the ad type, and
 * reports the ad's events to the AdController base. The Builder collects the keys, placement tag
 * and revenue listener, constructs the controller and calls startLoad. requestAd creates a new
 * MaxNativeAdLoader on each call, attaches the listener, an optional placement and a revenue hook,
 * then loads into a view from createNativeAdView. On success, the listener frees the previous ad,
 * stores the new one and passes the rendered view to showBanner. destroyAd releases the loader
 * before the base cleanup runs.
 */
package app.ads

import android.app.Activity
import android.util.Log
import android.widget.LinearLayout
import ads.nativead.NativeAd as AdController
import model.AdType
import app.callbacks.ExtraListener
import app.callbacks.RevenueListener
import app.ads2.AdRevenueTracker
import utils.ActivityUtils
import utils.AdLog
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
    /**
     * Holds the last delivered ad so that the next successful load can hand it back to the loader
     * for destruction.
     */
    private var loadedAd: MaxAd? = null

    private var listener = object : MaxNativeAdListener() {
        override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
            // release the previously loaded ad before replacing it
            loadedAd?.let { nativeAdLoader?.destroy(it) }
            Log.d("APPLOVIN_TAG_NATIVE_", "onNativeAdLoaded: loaded")
            loadedAd = ad
            // The view is shown before onAdLoaded is reported, so anything that reacts to the load
            // event finds the banner already placed.
            showBanner(view)
            onAdLoaded(ad.networkName)
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            Log.d("APPLOVIN_TAG_NATIVE_", "onNativeAdLoadFailed: error:${error.message}")
            // The MAX error message is wrapped in an "onFail : " prefix before it reaches the base
            // failure callback.
            onAdFailed("onFail : ${error.message}")
        }

        override fun onNativeAdClicked(ad: MaxAd) {
            onAdClicked()
        }
    }

    override fun requestAd() {
        nativeAdLoader = MaxNativeAdLoader(resolveAdUnitId(), activity)
        nativeAdLoader?.setNativeAdListener(listener)
        // A blank tag only logs a warning and leaves the placement unset, and the load still goes
        // ahead.
        if (tag.isBlank()) AdLog.warn(ActivityUtils.AdMessage.MISSING_TAG.message, logTag)
        else {
            nativeAdLoader?.setPlacement(tag)
            AdLog.info("tag : $tag", logTag)
        }
        // The MAX revenue value is multiplied by 1000 before it goes to onAdRevenue (0.0025
        // becomes 2.5), while the tracker receives the unscaled ad.
        nativeAdLoader?.setRevenueListener { ad ->
            onAdRevenue(ad.revenue * 1000)
            AdRevenueTracker.trackAdRevenue(ad)
        }

        // The loader renders the ad into this bound view, which later arrives as the view argument
        // of onNativeAdLoaded.
        nativeAdLoader?.loadAd(createNativeAdView())
    }

    override fun destroyAd(currentActivity: Activity) {
        nativeAdLoader?.destroy()
        super.destroyAd(currentActivity)
    }

    override fun resolveAdUnitId(): String {
        // The same adUnitId is given as both of loadAdId's first two arguments.
        return loadAdId(adUnitId, adUnitId, logTag, true)
    }

    override fun getLayoutResId(): Int {
        // Any AdType not listed here, including non-native types, falls back to the large layout.
        return when (adType) {
        AdType.NATIVE_BANNER -> NativeLayouts.BANNER
        AdType.NATIVE_BANNER_LARGE -> NativeLayouts.BANNER_LARGE
        AdType.NATIVE_LARGE -> NativeLayouts.LARGE
        AdType.NATIVE_XL -> NativeLayouts.XL
        else -> NativeLayouts.LARGE
    }
    }

    private fun createNativeAdView(): MaxNativeAdView {
        val layoutId = getLayoutResId()
        // Each NativeViewIds entry is bound to its matching native asset, so the chosen layout
        // must contain views with these ids for those assets to show.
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

    class Builder(activity: Activity): AdController.Builder<Builder>(activity) {
        private var adUnitId: String? = null
        private var tag: String? = null
        private var listener: RevenueListener? = null

        /**
         * enableKey goes into the base builder's field, and idKey becomes this controller's ad
         * unit id.
         */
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
            // Unset fields default to empty strings and NATIVE_BANNER, no ExtraListener is passed,
            // and loading starts as soon as the controller is built.
            return NativeAdController(activity, enableKey ?:"", adUnitId ?: "",getAdType() ?: AdType.NATIVE_BANNER,tag ?: "",precedeLayout,enableRemoveAd,null,listener).startLoad() as AdController
        }
    }
}
