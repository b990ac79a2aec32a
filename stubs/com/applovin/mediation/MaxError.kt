// Stand-in for MaxError of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the registry
// does not serve: the reason a stand-in load or show failed.
package com.applovin.mediation

/**
 * Message only; the SDK's MaxError also carries a code.
 */
class MaxError(val message: String) {
    override fun toString(): String = "MaxError(message=$message)"
}
