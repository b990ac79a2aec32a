/*
 * Starts the AdMost and AppLovin MAX ad SDKs and connects them to the app's consent and remote
 * config handling. Both public entry points first install a shared consent launcher in
 * ConsentManager if none is set. initAdMost picks an app key and starts AdMost. On success, its
 * callback applies a session ad limit and registers AdMost's remote config as a flag source of
 * RemoteConfig. initAppLovinSdk starts AppLovin on a worker thread, or skips it when the key
 * resource equals the placeholder resource; in both cases it ends by running the caller's
 * completion Runnable.
 */
package app.ads2

import adconfig.AdStrings
import admost.sdk.base.AdMost
import admost.sdk.base.AdMostConfiguration
import admost.sdk.base.AdMostRemoteConfig
import admost.sdk.listener.AdMostInitListener
import com.google.firebase.analytics.analytics
import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import bundles.BundleFactory
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import config.RemoteConfig
import app.consent.ConsentLauncher
import app.consent.ConsentManager
import ads.fullscreen.FullScreenAd
import app.state.IntegerCallbackHolder
import com.google.firebase.Firebase
import utils.ActivityUtils
import utils.AdLog
import java.util.concurrent.Executors

/**
 * Configures and initializes third-party ad SDKs: AdMost and AppLovin MAX.
 * Wires up remote config sources and consent management.
 */
object AdSdkInitializer {

    /**
     * One instance serves both init paths. It is installed into ConsentManager only when no
     * override is already there, so a listener set earlier is kept.
     */
    private var consentHandler: ConsentLauncher = ConsentDialogHandler()

    private fun applyRemoteConfig(remoteConfig: RemoteConfig, config: AdMostRemoteConfig) {
        // Runs only from AdMost's init-success callback, so a failed AdMost init never adds this
        // source.
        remoteConfig.addSource(RemoteConfigSource(config))
    }

    // A key counts as set only when two different defaults give the same result.
    private class RemoteConfigSource(private val config: AdMostRemoteConfig) : RemoteConfig.FlagSource {
        override fun getName() = "AdMost"
        /**
         * Example: a missing key reads false with default false and true with default true; the
         * two differ, so null is returned. A stored true reads true both times and is returned.
         */
        override fun getBoolean(key: String): Boolean? {
            val value = config.getBoolean(key, false)
            return if (value == config.getBoolean(key, true)) value else null
        }

        override fun getInt(key: String): Int? {
            // Same check with defaults 1 and 10: a stored 5 gives 5 twice and returns 5, while a
            // missing key gives 1 and then 10 and returns null.
            val value = config.getLong(key, 1L)
            return if (value == config.getLong(key, 10L)) value.toInt() else null
        }

        override fun getDouble(key: String): Double? {
            val value = config.getDouble(key, 1.0)
            return if (value == config.getDouble(key, 10.0)) value else null
        }

        /**
         * Strings need only one read because null is passed as the default.
         */
        override fun getString(key: String): String? = config.getString(key, null)
    }

    private fun initAdMostInternal(
        activity: Activity,
        admostKey: String,
        debug: Boolean,
        logUiWarnings: Boolean,
    ) {
        val remoteConfig = RemoteConfig.getInstance(activity)

        val builder = AdMostConfiguration.Builder(activity, admostKey)
        builder.setUseHttps()

        // UI warnings are configured only when the caller asks for them; the test-device flag is
        // then passed as their argument.
        if (logUiWarnings) {
            builder.showUIWarningsForDebuggableBuild(debug)
        }

        Firebase.analytics.logEvent("admost_init_started", null)
        // The callback keeps the RemoteConfig instance so that onInitCompleted can add AdMost as a
        // source to it.
        AdMost.getInstance().init(
            builder.build(),
            AdMostInitCallback(remoteConfig),
        )
    }

    fun initAppLovinSdk(
        activity: Activity,
        onInitializationComplete: Runnable?,
    ) {
        if (ConsentManager.overrideListener == null) {
            ConsentManager.overrideListener = consentHandler
        }

        val appLovinKey = activity.getString(AdStrings.applovin_sdk_key)
        val placeholderKey = activity.getString(AdStrings.applovin_sdk_key_placeholder)
        // When the key and placeholder resources are equal, no AppLovin SDK work is done at all.
        val isTestInstance = appLovinKey == placeholderKey

        val startedAt = System.currentTimeMillis()
        Firebase.analytics.logEvent("applovin_init_started", null)
        AdLog.log("applovin init started", "APPLOVIN")

        if (!isTestInstance) {
            // Setup and initialize are called on a fresh single-thread executor rather than on the
            // caller's thread.
            val service = Executors.newSingleThreadExecutor()
            service.execute {
                val initConfigBuilder = AppLovinSdkInitializationConfiguration.builder(appLovinKey, activity)
                initConfigBuilder.setMediationProvider("max")

                // Turn off AppLovin's built-in terms and privacy policy flow
                val sdk = AppLovinSdk.getInstance(activity)
                sdk.settings.termsAndPrivacyPolicyFlowSettings.setEnabled(false)

                sdk.initialize(initConfigBuilder.build()) { onAppLovinInit(startedAt, onInitializationComplete, it) }

                // shutdown lets this running task finish and then ends the executor's thread.
                // AppLovin later calls onAppLovinInit through the lambda passed to initialize.
                service.shutdown()
            }
        } else {
            AdLog.logWarning("applovin is not implemented", "APPLOVIN")
            Firebase.analytics.logEvent("applovin_not_implemented", null)
            // The completion Runnable still runs, at once and on the caller's thread, so callers
            // go on whether or not AppLovin starts.
            onInitializationComplete?.run()
        }
    }

    private fun onAppLovinInit(
        startedAt: Long,
        onInitializationComplete: Runnable?,
        configuration: AppLovinSdkConfiguration,
    ) {
        AdLog.log("applovin init completed", "APPLOVIN")
        Firebase.analytics.logEvent(
            "applovin_init_completed",
            BundleFactory.bundleOf(
                "time_past" to (System.currentTimeMillis() - startedAt),
            ),
        )
        // Runs only after the elapsed time since startedAt has been logged to analytics.
        onInitializationComplete?.run()
    }

    fun initAdMost(
        activity: Activity,
        appId: String,
        logUiWarnings: Boolean,
    ) {
        if (ConsentManager.overrideListener == null) {
            ConsentManager.overrideListener = consentHandler
        }
        // Each count the holder reports is passed here, together with the captured activity, and
        // may open the mediation debugger.
        IntegerCallbackHolder.setCallback { counter: Int -> showDebuggerEveryTenth(activity, counter) }

        val debug = ActivityUtils.isTestDevice(activity)
        // Test devices use the fixed key string. All other devices get the key that RemoteConfig
        // returns for appId.
        val admostKey = if (debug) {
            "YOUR_ADMOST_TEST_APP_ID"
        } else {
            RemoteConfig.getInstance(activity).getAppKey(appId)
        }

        initAdMostInternal(activity, admostKey, debug, logUiWarnings)
    }

    private fun showDebuggerEveryTenth(activity: Activity, counter: Int) {
        // Example: on a test device, counts 10 and 20 open the AppLovin mediation debugger and 11
        // does not. A count of 0 also passes the modulo check.
        if (ActivityUtils.isTestDevice(activity) && counter % 10 == 0) {
            AppLovinSdk.getInstance(activity).showMediationDebugger()
        }
    }

    class AdMostInitCallback(private val remoteConfig: RemoteConfig) : AdMostInitListener {
        override fun onInitCompleted() {
            AdLog.logInfo("ADMOST ---->> onInitCompleted")
            val config = AdMostRemoteConfig.getInstance()
            // -1 is the default for a missing key, so the session limit changes only when the key
            // is present. A stored -1 is treated the same as a missing key.
            val limit = config.getLong("global_counter_limit", -1L)
            if (limit != -1L) {
                FullScreenAd.setSessionLimit(limit.toInt())
            }
            Firebase.analytics.logEvent("admost_init_success", null)
            // The session limit is set before AdMost joins RemoteConfig as a source.
            applyRemoteConfig(remoteConfig, config)
        }

        override fun onInitFailed(errorCode: Int) {
            Firebase.analytics.logEvent("admost_init_error", null)
            AdLog.logError("ADMOST --->>>> ${ActivityUtils.Message.INIT_FAILED.text}: $errorCode")
            Log.e("XXX_", "ADMOST ---->> onInitFailed")
        }
    }

    private class ConsentDialogHandler : ConsentLauncher {
        override fun show(
            activity: AppCompatActivity,
            onConsent: Runnable?,
            force: Boolean,
            stateSaved: Boolean,
            dialog: DialogFragment?,
            triggerListener: Function2<in AppCompatActivity, in Runnable, Unit>,
        ) {
            // A false value from getAdsEnabled is what marks the user as premium here.
            val isFreeUser = RemoteConfig.getInstance(activity).getAdsEnabled()
            // Users without ads are asked nothing; the flow goes on at once.
            if (!isFreeUser) {
                AdLog.logDebug("Premium user will not see consent dialog")
                onConsent?.run()
                return
            }

            ConsentManager.askConsent(
                activity,
                onConsent,
                force,
                ConsentCallback(activity),
            )
        }

        private class ConsentCallback(private val activity: AppCompatActivity) : Function1<Boolean, Unit> {
            override fun invoke(hasConsent: Boolean) {
                // ConsentManager's reported answer becomes AppLovin's user-consent flag for this
                // activity.
                AppLovinPrivacySettings.setHasUserConsent(hasConsent, activity)
            }
        }
    }
}
