/*
 * Runs an AppLovin MAX banner inside the shared BannerAd lifecycle. The builder gathers an enable
 * key, an ad unit key, a placement tag, a target layout, a remove-ad flag and an optional revenue
 * listener, then constructs the banner and calls startLoad(). requestAd() registers the base
 * class's activity lifecycle callbacks, creates a MaxAdView, sets its placement, hooks revenue and
 * loads it. A successful load hands the view to showBanner. destroyAd tears down the SDK view
 * before the base cleanup runs.
 */
package app.ads

import android.app.Activity
import android.util.Log
import android.widget.LinearLayout
import app.ads2.AdRevenueTracker
import app.callbacks.ExtraListener
import app.callbacks.RevenueListener
import utils.ActivityUtils
import utils.AdLog
import ads.banner.BannerAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

/**
 * tag becomes the SDK placement. idKey is the key resolved into the ad unit id.
 */
class AppLovinBannerAd(
    activity: Activity,
    enableKey: String,
    private val idKey: String,
    private val tag: String,
    layout: LinearLayout?,
    enableRemoveAd: Boolean,
    extraListener: ExtraListener?,
    revenueListener: RevenueListener?,
) : BannerAd(activity, enableKey, layout, extraListener, true, enableRemoveAd, revenueListener) {
    /**
     * Created by requestAd, then passed to showBanner on load and destroyed in destroyAd.
     */
    private var adView: MaxAdView? = null

    /**
     * Both key arguments to loadAdId are idKey here.
     */
    override fun resolveAdUnitId(): String = loadAdId(idKey, idKey, logTag, true)

    override fun requestAd() {
        // The lifecycleCallbacks object comes from the base class and is registered on the
        // application every time requestAd runs.
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        adView = MaxAdView(resolveAdUnitId(), activity)
        adView?.setListener(adListener)

        // A blank tag, including one that is only whitespace, logs an error and leaves the
        // placement unset. The load still proceeds.
        if (tag.isBlank()) {
            AdLog.error(ActivityUtils.AdMessage.MISSING_TAG.message, logTag)
        } else {
            adView?.placement = tag
        }
        // Revenue is scaled by 1000 before onAdRevenue, so 0.0025 becomes 2.5. The raw ad also
        // goes to AdRevenueTracker.
        adView?.setRevenueListener { ad ->
            onAdRevenue(ad.revenue.times(1000))
            AdRevenueTracker.trackAdRevenue(ad)
        }

        adView?.loadAd()
    }

    override fun destroyAd(currentActivity: Activity) {
        // The SDK view is destroyed before the base class cleans up for the activity.
        adView?.destroy()
        super.destroyAd(currentActivity)
    }

    private val adListener: MaxAdViewAdListener = object : MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_BANNER_", "onAdLoaded: ")
            // A null network name is replaced with fixed text. The banner is shown only after the
            // loaded hook has run.
            this@AppLovinBannerAd.onAdLoaded(ad.networkName ?: "NETWORK_NAME_IS_NULL")
            showBanner(adView)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_BANNER_", "onAdDisplayed: ")
            onAdShowed()
        }

        override fun onAdHidden(ad: MaxAd) {
            // Forwarded without logging, unlike the other events.
            onAdDismissed()
        }

        override fun onAdClicked(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_BANNER_", "onAdClicked: ")
            this@AppLovinBannerAd.onAdClicked()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            Log.e("APPLOVIN_TAG_BANNER_", "onAdLoadFailed: error?.message:" + error.message)
            // Only the error message is passed on here, whereas the full-screen ads pass the whole
            // error's string form.
            onAdFailed(error.message.toString())
        }

        // A display failure is only logged. No base-class hook is told about it.
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            Log.e("APPLOVIN_TAG_BANNER_", "onAdDisplayFailed: error?.message:" + error.message)
        }

        // Expand and collapse events are only logged.
        override fun onAdExpanded(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_BANNER_", "onAdExpanded: ")
        }

        override fun onAdCollapsed(ad: MaxAd) {
            Log.d("APPLOVIN_TAG_BANNER_", "onAdCollapsed: ")

        }
    }

    class AppLovinBannerAdBuilder(activity: Activity) :
        BannerAd.BannerAdBuilder<AppLovinBannerAdBuilder>(activity) {

        /**
         * Defaults to empty, which makes requestAd log the missing-tag error and skip setting a
         * placement.
         */
        private var placement = ""
        private var adUnitId: String? = null
        private var impressionListener: RevenueListener? = null

        override fun build(): BannerAd {
            // An unset enable key or ad unit key becomes an empty string, and the extra listener
            // is always null.
            return AppLovinBannerAd(
                activity,
                enableKey ?: "",
                adUnitId ?: "",
                placement,
                precedeLayout,
                enableRemoveAd,
                null,
                impressionListener
            ).startLoad()
        }

        /**
         * The listener given here becomes the revenueListener handed to BannerAd.
         */
        fun setImpressionListener(impressionListener: RevenueListener): AppLovinBannerAdBuilder {
            this.impressionListener = impressionListener
            return this
        }

        /**
         * The enable key goes to the base builder, and idKey becomes the key resolved into the ad
         * unit id.
         */
        fun withAdUnitIds(
            enableKey: String,
            idKey: String,
        ): AppLovinBannerAdBuilder {
            withEnableKey(enableKey)
            adUnitId = idKey

            return this
        }

        /**
         * The tag set here is applied as the SDK placement unless it is blank.
         */
        fun setPlacement(tag: String): AppLovinBannerAdBuilder {
            this.placement = tag
            return this
        }
    }
}
