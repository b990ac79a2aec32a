package adkit

import android.content.Context
import config.RemoteConfigManager

/**
 * Starts the app's config and ad SDKs from the Application, before any screen: remote config
 * first, with the app's default values.
 */
class AdKit(private val context: Context) {
    fun initialize(defaults: Map<String, Any>) {
        RemoteConfigManager(context).initialize(defaults)
    }
}
