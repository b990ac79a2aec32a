package analytics

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import tracking.AnalyticsTarget

/**
 * Hands out the analytics logger of a target.
 */
object AnalyticsProvider {
    @JvmStatic
    fun getInstance(target: AnalyticsTarget): FirebaseAnalytics = Firebase.analytics

    @JvmStatic
    operator fun get(target: AnalyticsTarget): FirebaseAnalytics = getInstance(target)

    @JvmStatic
    fun forTarget(target: AnalyticsTarget): FirebaseAnalytics = getInstance(target)
}
