package modules

import java.io.Serializable

/**
 * The remote config keys that a module's ads read: its interstitial and banner switches, and the
 * placement of its splash interstitial.
 */
class ModuleConfig(
    val intersEnableKey: String,
    val splashIntersPlacement: String,
    val bannerEnableKey: String,
) : Serializable {
    /** The same keys as the module ad gate reads them. */
    fun adKeys() = ads2.AdKeys(intersEnableKey, bannerEnableKey, bannerEnableKey)
}
