package app.callbacks

/**
 * Receives an impression's revenue through onRevenue: the cpm and the revenue it is worth.
 */
interface RevenueListener {
    fun onRevenue(cpm: Double, revenue: Double)
}
