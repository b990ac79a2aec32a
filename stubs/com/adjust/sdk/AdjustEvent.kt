// Stand-in for AdjustEvent and AdjustAdRevenue from the Adjust SDK (com.adjust.sdk:adjust-android),
// which the registry does not serve. They keep their values as readable properties.
package com.adjust.sdk

class AdjustEvent(val eventToken: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set

    /**
     * Keeps any revenue and currency as given, with no check, unlike the Adjust SDK, which rejects
     * a negative revenue or an empty currency.
     */
    fun setRevenue(revenue: Double, currency: String) {
        this.revenue = revenue
        this.currency = currency
    }
}

class AdjustAdRevenue(val source: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set
    private var network: String? = null
    private var unit: String? = null
    private var placement: String? = null

    val adRevenueNetwork: String? get() = network
    val adRevenueUnit: String? get() = unit
    val adRevenuePlacement: String? get() = placement

    fun setRevenue(revenue: Double, currency: String) {
        this.revenue = revenue
        this.currency = currency
    }

    fun setAdRevenueNetwork(network: String?) {
        this.network = network
    }

    fun setAdRevenueUnit(unit: String?) {
        this.unit = unit
    }

    fun setAdRevenuePlacement(placement: String?) {
        this.placement = placement
    }
}
