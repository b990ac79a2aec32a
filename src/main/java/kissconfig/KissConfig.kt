package kissconfig

import ads2.AdGate
import android.content.Context
import modules.ModuleConfig

/** The ad format the kiss sticker module shows. */
enum class KissAdType {
    BANNER,
    NATIVE
}

/**
 * What the kiss sticker module gets from the app: the host's ads and its ad format. Travels to
 * the module as a Serializable extra; the providers stay in the app.
 */
class KissConfig(
    context: Context,
    moduleConfig: ModuleConfig,
    adProvider: AdGate.AdProvider?,
    nativeAdProvider: AdGate.NativeAdProvider?,
) : AdGate(
    "gardeza",
    adProvider ?: context as? AdGate.AdProvider,
    moduleConfig.adKeys(),
    nativeAdProvider ?: context as? AdGate.NativeAdProvider,
) {
    /**
     * NATIVE until setAdType is called. An explicit provider wins over the context, and a context
     * implementing neither interface leaves that provider null.
     */
    var adType: KissAdType = KissAdType.NATIVE
        private set

    fun setAdType(adType: KissAdType) {
        this.adType = adType
    }
}
