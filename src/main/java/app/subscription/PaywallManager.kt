/*
 * Loads Adapty paywalls and shows them full screen over an activity, and also receives the paywall
 * UI's purchase and restore events. showPaywall and showPaywallForKey go through presentPaywall.
 * presentPaywall resolves the paywall id from remote config and skips when that id is empty or ads
 * are disabled. Otherwise it shows a cached view or calls loadPaywall, which chains getPaywall,
 * handleFetchResult, getViewConfiguration and handleViewConfigResult; that last step caches the
 * result and can show it. The tag, the pending action, the shown flag, the view and the saved
 * window state are shared across calls. dismissPaywall restores the window and runs the pending
 * action once.
 */
package app.subscription

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyConfig
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyPaywallInsets
import com.adapty.ui.AdaptyPaywallView
import com.adapty.ui.AdaptyUI
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.adapty.utils.AdaptyLogLevel
import com.adapty.utils.AdaptyResult
import com.adapty.utils.TimeInterval
import com.adapty.utils.seconds
import config.RemoteConfig
import com.google.firebase.Firebase
import bundles.BundleFactory
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import resources.PaywallStrings
import callbacks.PaywallCallback
import com.google.firebase.analytics.analytics
import utils.ActivityUtils
import utils.AdLog

/**
 * context holds the application context; the activity is reached only through the WeakReference in
 * activityRef.
 */
@SuppressLint("StaticFieldLeak")
object PaywallManager : AdaptyUiDefaultEventListener() {
    private const val TAG = "SAMPLE_PAYWALL"

    /**
     * Set in init; presentPaywall checks whether it is initialized before reading it.
     */
    private lateinit var helper: RemoteConfig

    private lateinit var context: Context

    /**
     * Set by each presentPaywall call and run at most once, by dismissPaywall.
     */
    private var pendingAction: Runnable? = null
    /**
     * Prefixes the listener's analytics event names: tag "home" gives "home_purchase_success", and
     * a null tag gives "null_purchase_success".
     */
    private var paywallTag: String? = null
    /**
     * Stops showPaywallView from adding a second view until dismissPaywall resets it.
     */
    private var paywallShown = false
    private var paywallView: AdaptyPaywallView? = null

    // Save the original window attributes
    private var savedWindowFlags = 0
    /**
     * Holds the saved systemBarsBehavior value rather than view flags.
     */
    private var savedSystemUiFlags = 0
    /**
     * True when the navigation bar had a bottom inset at show time; restoreWindow shows all system
     * bars again only in that case.
     */
    private var lightStatusBars = true
    private var activityRef: WeakReference<AppCompatActivity?> = WeakReference(null)
    /**
     * Keyed by the resolved paywall id. Entries are added after a successful view configuration
     * and are never removed here, so later requests show straight from the cache.
     */
    private val configCache = HashMap<String, Pair<AdaptyPaywall, AdaptyUI.LocalizedViewConfiguration>>()

    /**
     * First stage of a load. On success it logs the elapsed milliseconds and requests the view
     * configuration with the chosen timeout, then hands the result to handleViewConfigResult. On
     * error it dismisses with no view, so the pending action still runs.
     */
    private fun handleFetchResult(
        startTime: Long,
        timeout: TimeInterval,
        callback: PaywallCallback<*>?,
        paywallId: String,
        showImmediately: Boolean,
        activity: AppCompatActivity,
        result: AdaptyResult<AdaptyPaywall>
    ) {
        when (result) {
            is AdaptyResult.Success -> {
                val paywall = result.value
                // time_past is measured from loadPaywall's start: a start at 1000 and a result at
                // 1350 logs 350.
                Firebase.analytics.logEvent(
                    "get_paywall_success",
                    BundleFactory.create(
                        "time_past" to (System.currentTimeMillis() - startTime)
                    )
                )
                AdaptyUI.getViewConfiguration(
                    paywall, timeout
                ) { configResult ->
                    handleViewConfigResult(
                        startTime,
                        paywallId,
                        paywall,
                        showImmediately,
                        callback,
                        activity,
                        configResult
                    )
                }
            }

            is AdaptyResult.Error -> {
                Firebase.analytics.logEvent(
                    "get_paywall_error",
                    BundleFactory.create(
                        "time_past" to (System.currentTimeMillis() - startTime)
                    )
                )
                AdLog.e("getPaywall error:" + result.error, TAG)
                // With a null view nothing is removed, but the window is restored and the caller's
                // pending action runs.
                dismissPaywall(null)
            }
        }
    }

    /**
     * Second stage: caches the paywall with its view configuration, or on error ends the flow the
     * same way as a failed fetch.
     */
    private fun handleViewConfigResult(
        startTime: Long,
        paywallId: String,
        paywall: AdaptyPaywall,
        showImmediately: Boolean,
        callback: PaywallCallback<*>?,
        activity: AppCompatActivity,
        result: AdaptyResult<AdaptyUI.LocalizedViewConfiguration>
    ) {
        when (result) {
            is AdaptyResult.Success -> {
                Firebase.analytics.logEvent(
                    "get_view_configuration_success",
                    BundleFactory.create(
                        "time_past" to (System.currentTimeMillis() - startTime)
                    )
                )
                // The pair is cached, and shown now when the request asked for it.
                configCache[paywallId] = Pair(paywall, result.value)
                AdLog.d("loaded $paywallId:$paywallTag", TAG)
                // showPaywallView reads back the entry just cached; without showImmediately the
                // paywall waits for a later request.
                if (showImmediately) showPaywallView(activity, paywallId)
            }

            is AdaptyResult.Error -> {
                val values = result.error
                Firebase.analytics.logEvent(
                    "get_view_configuration_error",
                    BundleFactory.create(
                        "time_past" to (System.currentTimeMillis() - startTime)
                    )
                )
                AdLog.e("getViewConfiguration error:$values", TAG)
                dismissPaywall(null)
            }
        }
    }


    /**
     * Must run before any load. An empty key returns without activating Adapty, but helper is
     * already set, so presentPaywall will not call init again.
     */
    fun init(context: Application) {
        this.helper = RemoteConfig.getInstance(context)
        this.context = context.applicationContext
        val apiKey = helper.getString("adapty_apikey")
        if (apiKey.isEmpty()) {
            AdLog.d("Adapty API KEY havent been set:" + "adapty_apikey", TAG)
            return
        }
        Adapty.activate(
            this.context, AdaptyConfig.Builder(apiKey).build()
        )
        // Verbose SDK logging is turned on only when ActivityUtils reports a debug build.
        if (ActivityUtils.isDebug(this.context)) {
            Adapty.setLogLevel(AdaptyLogLevel.VERBOSE)
        }
    }

    /**
     * Registered enabled on each show. Back closes a visible paywall; otherwise the callback
     * disables itself and dispatches back again so other handlers run.
     */
    class PaywallBackCallback(private val activity: AppCompatActivity) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (paywallView != null && paywallView!!.visibility == View.VISIBLE) {
                dismissPaywall(paywallView)
            } else {
                // Disabling comes first, so the re-dispatched back press does not reach this
                // callback again.
                isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun dismissPaywall(v: AdaptyPaywallView?) {
        v?.let {
            // This return is inside the inline let, so it leaves dismissPaywall entirely: a view
            // without a ViewGroup parent skips the window restore, the state reset and the pending
            // action.
            if (it.parent == null) return
            if (it.parent !is ViewGroup) return
            (it.parent as ViewGroup).removeView(it)
        }
        // Runs before the view and flag are reset, using the state saved by applyWindowInsets.
        restoreWindow()
        paywallView = null
        paywallShown = false
        // pendingAction runs once; a later dismiss does not run it again.
        val action = pendingAction
        // Cleared before it runs, so a dismiss triggered from inside the action finds nothing to
        // run.
        pendingAction = null
        action?.run()
    }

    /**
     * Returns silently when nothing is cached for the id or a paywall is already showing.
     */
    private fun showPaywallView(activity: AppCompatActivity, paywallId: String) {
        val paywallAndConfig: Pair<AdaptyPaywall, AdaptyUI.LocalizedViewConfiguration> =
            configCache[paywallId] ?: return
        if (paywallShown) return
        paywallShown = true
        val paywall = paywallAndConfig.first
        val config = paywallAndConfig.second
        AdLog.d("displaying $paywallId:$paywallTag", TAG)
        // The view is added as the last child of the window's root, on top of the content and
        // filling it.
        val decor = activity.window.decorView.rootView as ViewGroup
        // One back callback per show, tied to the activity's lifecycle.
        activity.onBackPressedDispatcher.addCallback(activity, PaywallBackCallback(activity))
        // PaywallManager is passed as the event listener, so the overrides below receive this
        // view's events.
        val v = AdaptyUI.getPaywallView(
            activity,
            config,
            null,
            PaywallManager,
            AdaptyPaywallInsets.UNSPECIFIED
        )
        v.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        decor.addView(v)
        // Saves the window state before changing it; restoreWindow depends on those saved values.
        applyWindowInsets(activity)
        paywallView = v
    }

    /**
     * Each call overwrites the saved flags, behavior and activity. It hides the navigation bar,
     * keeps the status bar shown, lets the layout extend past the screen limits, and lets a swipe
     * bring the bars back for a while.
     */
    private fun applyWindowInsets(activity: AppCompatActivity) {
        val rootInsets = ViewCompat.getRootWindowInsets(activity.window.decorView)
        val navInsets = rootInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())
        // A bottom inset of 48 gives true; an inset of 0, or no insets, gives false.
        lightStatusBars = (navInsets?.bottom ?: 0) > 0

        // 准备控制器
        val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        // 保存原始状态


        // Save the original window attributes
        savedWindowFlags = activity.window.attributes.flags
        savedSystemUiFlags = controller.systemBarsBehavior
        activityRef = WeakReference(activity)


        controller.hide(WindowInsetsCompat.Type.navigationBars())

        controller.show(WindowInsetsCompat.Type.statusBars())

        // 设置内容覆盖系统栏区域（若需要内容实际上铺满屏幕）
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * 加载 Paywall
     * @param paywallId 付费墙 ID
     * @param showImmediately 是否立即展示
     * @param timeout 远程配置未设置时 getViewConfiguration 的超时时间
     */
    private fun loadPaywall(
        activity: AppCompatActivity,

        paywallId: String,
        showImmediately: Boolean,
        timeout: TimeInterval = 5.seconds,
        callback: PaywallCallback<*>? = null
    ) {
        // The remote value is in seconds: 8 gives 8 seconds, while 0 or a negative value falls
        // back to the timeout parameter, 5 seconds by default. The result is used only for
        // getViewConfiguration.
        val configTimeout = helper.getInt("paywall_load_timeout")
        val loadTimeout = if (configTimeout <= 0) timeout else TimeInterval.seconds(configTimeout)
        AdLog.d("loading $paywallId:$paywallTag", TAG)


        val start = System.currentTimeMillis()
        Firebase.analytics.logEvent("get_paywall_request", null)
        // Requests the paywall in the default locale's language code, such as "en".
        Adapty.getPaywall(
            paywallId,
            Locale.getDefault().language
        ) { result ->
            handleFetchResult(start, loadTimeout, callback, paywallId, showImmediately, activity, result)
        }
    }

    // 恢复原始的状态栏设置
    private fun restoreWindow() {
        // If the activity has been collected, nothing is restored.
        activityRef.get()?.let { activity ->
            // 移除可能设置的FLAG_LAYOUT_NO_LIMITS标志
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

            // 恢复原始窗口标志
            activity.window.attributes.flags = savedWindowFlags

            // Get the window insets controller
            val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)

            // Puts back the behavior saved in applyWindowInsets.
            controller.systemBarsBehavior = savedSystemUiFlags  // 恢复原始的系统UI标志

            if (lightStatusBars) {
                controller.show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    /**
     * paywallId here is a remote config key; it is shadowed below by the id it resolves to.
     */
    private fun presentPaywall(
        activity: AppCompatActivity,
        paywallId: String,
        tag: String,
        showImmediately: Boolean,
        runnable: Runnable?,
        callback: PaywallCallback<*>? = null
    ) {
        // Lazy init from the activity's application when init was never called.
        if (!::helper.isInitialized){
            init(activity.application)
        }
        // The tag and the pending action are replaced on every call, including preloads.
        paywallTag = tag
        pendingAction = runnable
        val paywallId = helper.getString(paywallId)
        // An empty id means this paywall is off; the dismiss runs the pending action at once so
        // the caller continues.
        if (paywallId.isEmpty()) {
            dismissPaywall(paywallView)
            AdLog.d("paywall not enabled:$tag", TAG)
            return
        }
        // After a purchase sets ads off, every later request ends here and runs its action.
        if (!helper.getAdsEnabled()) {
            dismissPaywall(paywallView)
            AdLog.d("already subscribed:$tag", TAG)
            return
        }

        // A cached paywall is shown right away or left for later, and no new load starts.
        if (configCache[paywallId] != null) {
            if (showImmediately) {
                showPaywallView(activity, paywallId)
            }
            return
        }
        loadPaywall(
            activity,
            paywallId,
            showImmediately,
            callback = callback
        )
    }


    /**
     * Public entry point; it shows as soon as the paywall is available unless showImmediately is
     * false.
     */
    fun showPaywall(
        activity: AppCompatActivity,
        remoteConfigPaywallIDKey: String,
        tag: String,
        showImmediately: Boolean = true,
        runnable: Runnable?,
        callback: PaywallCallback<*>? = null
    ) {
        presentPaywall(activity, remoteConfigPaywallIDKey, tag, showImmediately, runnable = runnable, callback)
    }

    // Loads the paywall for the key without displaying it
    fun showPaywallForKey(activity: AppCompatActivity, remoteConfigPaywallIDKey: String) {
        // Passes a null runnable, which clears any pending action from an earlier request.
        presentPaywall(activity, remoteConfigPaywallIDKey, "", false, null)
    }

    override fun onLoadingProductsFailure(error: AdaptyError, context: Context): Boolean {
        Firebase.analytics.logEvent(
            paywallTag + "_" + "onLoadingProductsFailure",
            BundleFactory.create("error" to error.message)
        )
        AdLog.d("onLoadingProductsFailure", TAG)
        // Returns the default listener's decision after logging.
        return super.onLoadingProductsFailure(error, context)
    }

    override fun onPurchaseFailure(
        error: AdaptyError,
        product: AdaptyPaywallProduct,
        context: Context
    ) {
        AdLog.d("onPurchaseFailure", TAG)
        Firebase.analytics.logEvent(
            paywallTag + "_" + "purchase_failed",
            BundleFactory.create("error" to error.message)
        )
    }

    override fun onPurchaseFinished(
        purchaseResult: AdaptyPurchaseResult,
        product: AdaptyPaywallProduct,
        context: Context
    ) {
        AdLog.d("onPurchaseFinished", TAG)
        // Pending and UserCanceled are matched by equality, and Success by type.
        if (purchaseResult == AdaptyPurchaseResult.Pending) {
            // Payment is pending
            AdLog.e("Pending, " + product.localizedTitle, TAG)
            Firebase.analytics.logEvent(
                paywallTag + "_" + "purchase_pending",
                BundleFactory.create("product" to product.localizedTitle)
            )
        } else if (purchaseResult is AdaptyPurchaseResult.Success) {
            AdLog.e("onPurchaseSuccess", TAG)
            Firebase.analytics.logEvent(
                paywallTag + "_" + "purchase_success",
                BundleFactory.create("product" to product.localizedTitle)
            )
            // Turning ads off makes later presentPaywall calls stop at the getAdsEnabled check.
            helper.setAdsEnabled(false)
            // Closes the paywall and runs the pending action.
            dismissPaywall(paywallView)
            // Forwards the current tag, which may be null.
            SubscriptionManager.trackPurchaseWithAdMost(context, purchaseResult, product, paywallTag)
        } else if (purchaseResult == AdaptyPurchaseResult.UserCanceled) {
            AdLog.e("UserCanceled, " + product.localizedTitle, TAG)
            Firebase.analytics.logEvent(
                paywallTag + "_" + "purchase_cancel",
                BundleFactory.create("product" to product.localizedTitle)
            )
        }
    }

    override fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context) {
        super.onPurchaseStarted(product, context)
        AdLog.d("onPurchaseStarted", TAG)
        Firebase.analytics.logEvent(
            paywallTag + "_" + "purchase_started",
            BundleFactory.create("product" to product.localizedTitle)
        )
    }

    override fun onRestoreFailure(error: AdaptyError, context: Context) {
        super.onRestoreFailure(error, context)
        AdLog.e("onRestoreFailure error:$error", TAG)
        // Shows a short toast after the default handling of the restore failure.
        Toast.makeText(context, PaywallStrings.RESTORE_FAILED, Toast.LENGTH_SHORT).show()
    }
}
