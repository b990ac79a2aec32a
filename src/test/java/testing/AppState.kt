/*
 * Reaches the app's and libraries' singletons by class and field name through reflection, and
 * writes each back to a starting value. A class or field that can't be found is skipped quietly,
 * so the list can name classes absent from the classpath. The main looper is drained first, then
 * static fields are set, cached collections are cleared in place, and the ad modules and SDK
 * objects are emptied through their own calls.
 */
package testing

import ads.AdTracking
import ads.BannerAds
import ads.InterstitialAds
import ads.NativeAds
import ads.RewardedAds
import com.adapty.Adapty
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric keeps static state between tests of one run; this puts the app's process-wide
 * singletons back to how a new process starts.
 */
object AppState {
    /**
     * The order matters: idling comes first, so queued startup work can't fill a singleton again
     * after it has been reset.
     */
    fun reset() {
        // The app's own start (MyApp.onCreate) finishes first, so nothing of it runs after the reset.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Fields holding an instance are set to null. Flags and counters get the values listed
        // here, so the field's type has to accept them, such as a Boolean for canDisplay and an
        // Int for sessionLimit.
        setStatic("config.RemoteConfig", "instance", null)
        setStatic("config.RemoteConfigManager", "cachedDefaults", null)
        setStatic("config.RemoteConfigManager", "pendingCallback", null)
        setStatic("config.RemoteConfigManager", "fetchCompleted", false)
        setStatic("ads2.AdManager", "config", null)
        setStatic("app.consent.ConsentManager", "overrideListener", null)
        setStatic("app.consent.ConsentManager", "umpEnabled", true)
        setStatic("utils.AdEventTracker", "instance", null)
        setStatic("tracking.AverageTimeTracker", "instance", null)
        setStatic("ads.fullscreen.FullScreenAd", "canDisplay", true)
        setStatic("ads.fullscreen.FullScreenAd", "sessionCount", 0)
        setStatic("ads.fullscreen.FullScreenAd", "sessionLimit", 9999)
        setStatic("ads.fullscreen.FullScreenAd", "adjustEventListener", null)
        setStatic("appopen.AppOpenAds", "appOpenAd", null)
        setStatic("app.subscription.PaywallManager", "pendingAction", null)
        setStatic("app.subscription.PaywallManager", "paywallShown", false)
        setStatic("app.subscription.PaywallManager", "paywallView", null)
        setStatic("app.subscription.PaywallManager", "helper", null)
        (getStatic("app.subscription.PaywallManager", "configCache") as? MutableMap<*, *>)?.clear()
        // These modules reset themselves through their own clear calls rather than through
        // reflection.
        AdTracking.clear()
        InterstitialAds.clearInterstitials()
        NativeAds.clear()
        BannerAds.clear()
        RewardedAds.clear()
        // Setting empty defaults drops any remote config defaults a previous test installed.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        // The recorded analytics events, attribution events and ad revenues are emptied, so each
        // test sees only what it records itself.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear()
        Adjust.trackedEvents.clear()
        Adjust.trackedAdRevenues.clear()
        Adapty.setActiveAccessLevelForTest(null)
        setStatic("galderel.base.FrequencyLimiter", "instance", null)
        setStatic("com.selvevik.allinone.android2023.data.room.AppDbDatabase", "instance", null)
        setStatic("app.sounds.data.RetrofitHolder", "sharedRetrofit", null)
        setStatic("app.media2.AudioRecorder", "instance", null)
        // Android view models are made with the application of the factory that lifecycle keeps.
        setStatic("androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory", "sInstance", null)
        setStatic("com.dordavo.activity.EdgeMainActivity", "isConfigMode", false)
        setStatic("com.dordavo.activity.EdgeMainActivity", "needsRefresh", false)
        setStatic("com.dordavo.activity.EdgeMainActivity", "isDordaVoSelected", false)
        setStatic("com.zalvitra.service.CallNotifier", "instance", null)
        setStatic("com.zalvitra.util.TorchController", "instance", null)
        (getStatic("com.zalvitra.util.ShownPopupRegistry", "shownPopups") as? MutableList<*>)?.clear()
    }

    /**
     * Returns null both for a missing class or field and for a field that holds null; callers
     * treat the two alike.
     */
    private fun getStatic(className: String, field: String): Any? =
        try {
            Class.forName(className).getDeclaredField(field).apply { isAccessible = true }.get(null)
        } catch (e: ReflectiveOperationException) {
            null
        }

    /**
     * Only the lookup is guarded. An error from set itself, such as a value of the wrong type, is
     * not caught and propagates.
     */
    private fun setStatic(className: String, field: String, value: Any?) {
        val f = try {
            Class.forName(className).getDeclaredField(field)
        } catch (e: ReflectiveOperationException) {
            return
        }
        f.isAccessible = true
        f.set(null, value)
    }
}
