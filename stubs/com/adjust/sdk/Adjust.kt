// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which the registry does not serve.
// It sends nothing anywhere; it records what it is sent: initSdk keeps the config, trackEvent and
// trackAdRevenue append to the public lists below, setPushToken keeps the token. getAdid answers,
// on the main Looper, with an id made once per process by initSdk (null before initSdk);
// getAttribution answers null, as there is no attribution server here.
package com.adjust.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.UUID

object Adjust {
    /** Every event tracked so far, in order. */
    @JvmStatic
    val trackedEvents: MutableList<AdjustEvent> = Collections.synchronizedList(ArrayList())

    /** Every ad revenue tracked so far, in order. */
    @JvmStatic
    val trackedAdRevenues: MutableList<AdjustAdRevenue> = Collections.synchronizedList(ArrayList())

    /** The config given to the last initSdk, null before. */
    @JvmStatic
    @Volatile
    var config: AdjustConfig? = null
        private set

    /** The last push token set. */
    @JvmStatic
    @Volatile
    var pushToken: String? = null
        private set

    @Volatile
    private var adid: String? = null

    private val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun initSdk(config: AdjustConfig) {
        this.config = config
        synchronized(this) {
            if (adid == null) adid = UUID.randomUUID().toString().replace("-", "")
        }
    }

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        trackedEvents.add(event)
    }

    @JvmStatic
    fun trackAdRevenue(adRevenue: AdjustAdRevenue) {
        trackedAdRevenues.add(adRevenue)
    }

    @JvmStatic
    fun setPushToken(token: String?, context: Context) {
        pushToken = token
    }

    /**
     * These do nothing in this stub, while the Adjust SDK uses them to mark foreground and
     * background for session tracking.
     */
    @JvmStatic
    fun onResume() {
    }

    @JvmStatic
    fun onPause() {
    }

    @JvmStatic
    fun getAdid(listener: OnAdidReadListener) {
        val id = adid
        main.post { listener.onAdidRead(id) }
    }

    @JvmStatic
    fun getAttribution(listener: OnAttributionReadListener) {
        main.post { listener.onAttributionRead(null) }
    }
}

fun interface OnAdidReadListener {
    fun onAdidRead(adid: String?)
}

fun interface OnAttributionReadListener {
    fun onAttributionRead(attribution: AdjustAttribution?)
}
