package utils

/**
 * Logs each ad revenue event locally, beside what goes to the trackers.
 */
object AdRevenueLogger {
    @JvmStatic
    fun logRevenue(cpm: Double, revenue: Double, tracked: Boolean) {
        // Written at info level under the tag "AdRevenue_", whatever the value of tracked is.
        AdLog.info("revenue cpm:$cpm revenue:$revenue tracked:$tracked", "AdRevenue_")
    }
}
