package app.ads2

import com.google.firebase.analytics.analytics
import bundles.BundleFactory
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.google.firebase.Firebase

/**
 * Ad revenue measurement via Adjust.
 * Tracks ad revenue with network, unit, and placement information.
 * Logs errors if revenue is zero or negative.
 */
object AdRevenueTracker {

    fun trackAdRevenue(maxAd: MaxAd) {
        // Zero or negative revenue is never sent to Adjust; only an error event with network, unit
        // and placement is logged.
        if (maxAd.revenue <= 0) {
            Firebase.analytics.logEvent(
                "trackAdRevenue_error",
                BundleFactory.bundleOf(
                    "adRevenueNetwork" to maxAd.networkName,
                    "adRevenueUnit" to maxAd.adUnitId,
                    "adRevenuePlacement" to maxAd.placement,
                ),
            )
        } else {
            val adRevenue = AdjustAdRevenue("applovin_max_sdk")
            // MAX reports revenue in USD, so the currency is fixed here.
            adRevenue.setRevenue(maxAd.revenue, "USD")
            adRevenue.setAdRevenueNetwork(maxAd.networkName)
            adRevenue.setAdRevenueUnit(maxAd.adUnitId)
            adRevenue.setAdRevenuePlacement(maxAd.placement)
            Adjust.trackAdRevenue(adRevenue)
        }
    }
}
