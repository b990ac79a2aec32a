/*
 * Keeps one shared revenue listener, built on first request from a Context, that passes each
 * revenue event to AdMostHelper.trackCpmEvent with a map of thresholds to event tokens and to
 * AdRevenueLogger. clear() drops it, so the next request builds a new one.
 */
package ads

import android.content.Context
import app.callbacks.RevenueListener
import app.adjust.AdMostHelper
import utils.AdRevenueLogger

object AdTracking {

    private var listener: RevenueListener? = null

    /**
     * The listener keeps the Context of the first caller until clear(), even when later callers
     * pass another Context.
     */
    fun Context.getAdListener(): RevenueListener {
        listener?.let { return it }
        return listener ?: object : RevenueListener {
            override fun onRevenue(adValue: Double, adCount: Double) {
                AdMostHelper.trackCpmEvent(
                    this@getAdListener,
                    adValue,
                    adCount,
                    mapOf(
                        1.0 to "YOUR_EVENT_TOKEN_1",
                        5.0 to "YOUR_EVENT_TOKEN_5",
                        100.0 to "YOUR_EVENT_TOKEN_100"
                    )
                )
                AdRevenueLogger.logRevenue(adValue, adCount, true)
            }
        }.also { listener = it }
    }

    fun clear() {
        listener = null
    }
}
