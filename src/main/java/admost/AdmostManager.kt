package admost

import android.content.Context
import utils.AdLog

/**
 * Keeps what the start measured for the AdMost setup: how long remote config took to load.
 */
class AdmostManager private constructor() {
    /**
     * -1 means no time has been recorded yet.
     */
    var remoteConfigTime: Long = -1L
        private set

    fun recordRemoteConfigTime(millis: Long) {
        remoteConfigTime = millis
        AdLog.info("remote config loaded in $millis ms", "AdmostManager_")
    }

    companion object {
        private val instance by lazy { AdmostManager() }

        /**
         * The context is unused; every call returns the same lazily made instance.
         */
        @JvmStatic
        fun getInstance(context: Context): AdmostManager = instance
    }
}
