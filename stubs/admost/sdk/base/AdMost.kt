// Stand-in for AdMost of the AdMost SDK (com.admost.sdk:amr), which the registry does not serve.
// init answers later on the main Looper: onInitCompleted for a non-empty app key, onInitFailed
// for an empty one. trackIAP only records the purchases it is sent, in memory.
package admost.sdk.base

import admost.sdk.listener.AdMostInitListener
import android.os.Handler
import android.os.Looper
import java.util.Collections

class AdMost private constructor() {

    /** One purchase as trackIAP received it. */
    data class TrackedPurchase(
        val originalJson: String?,
        val signature: String?,
        val price: Double,
        val currency: String?,
        val tags: List<String>,
        val flag: Boolean
    )

    private val purchases: MutableList<TrackedPurchase> = Collections.synchronizedList(ArrayList())

    /** Every purchase sent to trackIAP so far, in the order sent. */
    val trackedPurchases: List<TrackedPurchase>
        get() = synchronized(purchases) { purchases.toList() }

    fun init(configuration: AdMostConfiguration, listener: AdMostInitListener) {
        val appKey = configuration.appKey
        Handler(Looper.getMainLooper()).post {
            if (appKey.isNotEmpty()) listener.onInitCompleted() else listener.onInitFailed(INIT_ERROR_NO_APP_KEY)
        }
    }

    fun trackIAP(
        originalJson: String?,
        signature: String?,
        price: Double,
        currency: String?,
        tags: Array<String>,
        flag: Boolean
    ) {
        purchases.add(TrackedPurchase(originalJson, signature, price, currency, tags.toList(), flag))
    }

    companion object {
        /** The error code onInitFailed gets for an empty app key. */
        const val INIT_ERROR_NO_APP_KEY = 1

        private val instance = AdMost()

        @JvmStatic
        fun getInstance(): AdMost = instance
    }
}
