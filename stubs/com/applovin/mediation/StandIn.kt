// Shared parts of the AppLovin MAX stand-in (com.applovin:applovin-sdk is not served by the
// registry): the main-thread handler that delivers every callback, the load delay, and the
// placeholder MaxAd values. No network is used.
package com.applovin.mediation

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue

internal object StandIn {
    /** A load answers this long after the request. */
    const val LOAD_DELAY_MS = 200L

    /** Revenue of one stand-in impression, in USD. */
    const val REVENUE = 0.002

    const val NETWORK = "AppLovin"

    val main: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun ad(adUnitId: String, placement: String?): MaxAd = MaxAd(adUnitId, placement ?: "", REVENUE, NETWORK)

    fun emptyIdError(): MaxError = MaxError("Ad unit id is empty")

    fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}
