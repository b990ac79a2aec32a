package ads.banner

import ads.placeholder.BaseAdContainer
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.callbacks.ExtraListener
import app.callbacks.RevenueListener
import model.AdType
import utils.ActivityUtils
import utils.AdLog

/**
 * The base of banner and native ads: loads an ad view and places it in the container that the
 * host gives, with a placeholder in the container while the ad loads. A failed load, a disabled
 * key or the premium switch leave the container hidden.
 */
abstract class BannerAd(
    activity: Activity,
    private val enableKey: String?,
    private var layout: ViewGroup?,
    extraListener: ExtraListener?,
    private val isBanner: Boolean,
    private val removeAd: Boolean,
    private val revenueListener: RevenueListener?,
    val adType: AdType = AdType.BANNER,
) : BaseAdContainer(activity) {

    /**
     * Names the ad kind and the host, e.g. "BANNER_MainActivity" for a banner on MainActivity.
     */
    protected val logTag: String = (if (isBanner) "BANNER_" else "NATIVE_") + activity.javaClass.simpleName

    private var loadedView: View? = null
    /**
     * True while a request is in flight, so show() does not start a second load.
     */
    private var loading = false

    val context: Context
        get() = activity

    protected abstract fun requestAd()

    /** The loaded ad view, or null while none has loaded. */
    fun adView(): View? = loadedView

    /** Called after a loaded ad view is placed; subclasses apply their design here. */
    open fun applyCustomDesign() {}

    /**
     * All three must pass: removeAd off, ads enabled by the premium switch, and the placement key
     * enabled.
     */
    private fun canLoad(): Boolean =
        !removeAd && remoteConfig.getAdsEnabled() && isAdEnabled(enableKey, logTag)

    fun startLoad(): BannerAd {
        if (!canLoad()) {
            AdLog.debug("ad not loaded: disabled or ad-free", logTag)
            hideContainer()
            return this
        }
        // Set before the request, so a show() made while it runs waits for it instead of loading
        // again.
        loading = true
        startTime = System.currentTimeMillis()
        requestAd()
        return this
    }

    /**
     * Moves the ad to a new activity and container. A loaded view moves over; otherwise a
     * placeholder shows and a load starts unless one is running.
     */
    fun show(activity: Activity, container: ViewGroup) {
        setActivity(activity)
        layout = container
        if (!canLoad()) {
            hideContainer()
            return
        }
        container.visibility = View.VISIBLE
        val view = loadedView
        if (view != null) {
            showBanner(view)
            return
        }
        container.removeAllViews()
        container.addView(createAdContainer(adType, false))
        if (!loading) startLoad()
    }

    fun showIn(activity: Activity, container: ViewGroup) = show(activity, container)

    /** Places the loaded ad view in the container, in place of the placeholder. */
    protected fun showBanner(view: View?) {
        view ?: return
        loadedView = view
        val container = layout ?: return
        // The view is kept above even when there is no container or live activity, so a later
        // show() can place it. A view still attached to an old container is detached first, since
        // a view with a parent cannot be added again.
        if (!ActivityUtils.isValid(activity)) return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        container.visibility = View.VISIBLE
        applyCustomDesign()
    }

    /**
     * GONE rather than INVISIBLE, so the empty slot takes no space.
     */
    private fun hideContainer() {
        layout?.removeAllViews()
        layout?.visibility = View.GONE
    }

    protected fun onAdLoaded(network: String) {
        // Cleared on success and on failure, so a later show() can request again.
        loading = false
        AdLog.log("loaded: $network, time passed: ${logElapsedTime("ad_loaded_" + adType.name.lowercase())}", logTag)
    }

    protected fun onAdShowed() {
        AdLog.log("shown", logTag)
    }

    protected fun onAdDismissed() {
        AdLog.log("dismissed", logTag)
    }

    protected fun onAdClicked() {
        AdLog.info("clicked", logTag)
    }

    protected fun onAdFailed(error: String) {
        loading = false
        AdLog.error("failed: $error", logTag)
        hideContainer()
    }

    protected fun onAdRevenue(revenue: Double) {
        // Zero or negative revenue is dropped. Example: 2.5 reported adds 0.0025, and the listener
        // gets both 2.5 and 0.0025.
        if (revenue > 0) {
            // The same scale as the full-screen ads: the reported value divided by 1000.
            val divided = revenue / 1000L.toDouble()
            adManager.addRevenue(divided)
            revenueListener?.onRevenue(revenue, divided)
        }
    }

    /**
     * Forgets the loaded view, so a later show() loads afresh.
     */
    open fun destroyAd(currentActivity: Activity) {
        layout?.removeAllViews()
        loadedView = null
        loading = false
        currentActivity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Tears the ad down with its host, so the view is not held after its activity is gone.
     */
    override fun onActivityDestroyed2(act: Activity) {
        super.onActivityDestroyed2(act)
        destroyAd(act)
    }

    /** Native containers show on every other screen; the visibility tracker flips this. */
    class ShowHideNativeAd {
        var isShowHideNativeAd = true
    }

    /**
     * T is the concrete builder, so the chained with/set calls keep the subclass type.
     */
    abstract class BannerAdBuilder<T : BannerAdBuilder<T>>(protected val activity: Activity) {
        protected var enableKey: String? = null
        protected var precedeLayout: LinearLayout? = null
        protected var enableRemoveAd = false
        protected var autoRefresh = true

        fun withEnableKey(enableKey: String): T {
            this.enableKey = enableKey
            // The cast holds as long as each subclass passes itself as T.
            @Suppress("UNCHECKED_CAST")
            return this as T
        }

        fun setAutoRefresh(autoRefresh: Boolean): T {
            this.autoRefresh = autoRefresh
            @Suppress("UNCHECKED_CAST")
            return this as T
        }

        abstract fun build(): BannerAd
    }

    companion object {
        /**
         * One flag shared by every native ad in the process.
         */
        val showHideNativeAd = ShowHideNativeAd()
    }
}
