package adkit

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.ads2.AdSdkInitializer
import config.RemoteConfigManager

/**
 * Starts the app's config and ad SDKs from the Application, before any screen: remote config
 * first, with the app's default values, then the ad SDK with the first activity.
 */
class AdKit(private val context: Context) {
    /**
     * Remote config starts first, with the given defaults, so its values exist before the ad SDK
     * starts.
     */
    fun initialize(defaults: Map<String, Any>) {
        RemoteConfigManager(context).initialize(defaults)
        // Without an Application no lifecycle callbacks can be registered, and the ad SDK is not
        // started here.
        val app = context.applicationContext as? Application ?: return
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Unregisters on the first activity, so the ad SDK is started once, with that
                // activity.
                app.unregisterActivityLifecycleCallbacks(this)
                AdSdkInitializer.initAppLovinSdk(activity, null)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
