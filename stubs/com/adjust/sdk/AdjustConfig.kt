// Stand-in for AdjustConfig and its listener and log level from the Adjust SDK
// (com.adjust.sdk:adjust-android), which the registry does not serve. It only keeps the values set.
package com.adjust.sdk

import android.content.Context

class AdjustConfig(context: Context, val appToken: String?, val environment: String) {
    private var fbId: String? = null
    private var level: LogLevel? = null
    private var attributionListener: OnAttributionChangedListener? = null
    private var background = false

    val fbAppId: String? get() = fbId
    val logLevel: LogLevel? get() = level
    val onAttributionChangedListener: OnAttributionChangedListener? get() = attributionListener
    val isSendingInBackgroundEnabled: Boolean get() = background

    fun setFbAppId(fbAppId: String?) {
        fbId = fbAppId
    }

    fun setLogLevel(logLevel: LogLevel) {
        level = logLevel
    }

    /** Kept only: no attribution ever arrives here, so the listener is never called. */
    fun setOnAttributionChangedListener(listener: OnAttributionChangedListener?) {
        attributionListener = listener
    }

    fun enableSendingInBackground() {
        background = true
    }

    companion object {
        const val ENVIRONMENT_SANDBOX = "sandbox"
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

/**
 * Only VERBOSE exists here; the Adjust SDK's LogLevel has more levels.
 */
enum class LogLevel { VERBOSE }

fun interface OnAttributionChangedListener {
    fun onAttributionChanged(attribution: AdjustAttribution?)
}

/** An attribution; none is ever produced here, the app only passes it on. */
class AdjustAttribution
