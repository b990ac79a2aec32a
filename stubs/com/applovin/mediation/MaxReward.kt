// Stand-in for MaxReward of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the registry
// does not serve: what a stand-in rewarded ad grants when it is closed.
package com.applovin.mediation

class MaxReward(val label: String, val amount: Int) {
    override fun toString(): String = "MaxReward(label=$label, amount=$amount)"
}
