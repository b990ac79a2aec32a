package adkit

import android.content.Context
import config.RemoteConfig

/**
 * The premium switch as the app sets it: ads on for free users, off for subscribers. It is the
 * remote config's local ads switch, which every ad and consent path reads.
 */
class AdManager private constructor(private val context: Context) {

    /**
     * The value is stored in remote config; this class keeps no state of its own.
     */
    fun setAdsEnabled(enabled: Boolean) {
        RemoteConfig.get(context).setAdsEnabled(enabled)
    }

    companion object {
        /**
         * Makes a new object on each call; it holds only the application context.
         */
        @JvmStatic
        fun getInstance(context: Context): AdManager = AdManager(context.applicationContext)
    }
}
