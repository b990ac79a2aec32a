// Stand-in for MaxAd of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the registry does
// not serve. Java, because the callers read it both as properties (ad.networkName) and through
// getters (ad.getNetworkName()). The stand-in ads create one per load; nothing is fetched.
package com.applovin.mediation;

/**
 * A plain class here, unlike the AppLovin SDK, where MaxAd is an interface.
 */
public class MaxAd {
    private final String adUnitId;
    private final String placement;
    private final double revenue;
    private final String networkName;

    public MaxAd(String adUnitId, String placement, double revenue, String networkName) {
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.revenue = revenue;
        this.networkName = networkName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The placement given to the show (or the ad view / loader), "" when none was given. */
    public String getPlacement() {
        return placement;
    }

    /** Revenue of one impression in USD. */
    public double getRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        return networkName;
    }
}
