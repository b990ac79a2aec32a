package app.callbacks

/**
 * Receives a pair of double coordinates through onPoint.
 */
interface RevenueListener {
    fun onPoint(x: Double, y: Double)
}
