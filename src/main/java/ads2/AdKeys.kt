/*
 * Holds the remote-config boolean names that gate interstitial, top and bottom ads.
 */
package ads2

class AdKeys(
    val intersEnableKey: String,
    val topEnableKey: String,
    val bottomEnableKey: String
) : java.io.Serializable
