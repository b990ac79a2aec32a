package emojiconfig

import ads2.AdGate
import android.content.Context
import modules.ModuleConfig

/** The ad format the emoji sounds module shows. */
enum class EmojiAdType {
    BANNER,
    NATIVE
}

/**
 * What the emoji sounds module gets from the app: the host's ads, the reward gate and its ad
 * format. Travels to the module as a Serializable extra; the providers stay in the app.
 */
class EmojiConfig(
    context: Context,
    moduleConfig: ModuleConfig,
    adProvider: AdGate.AdProvider?,
    nativeAdProvider: AdGate.NativeAdProvider?,
    nativeAdKeys: ads2.NativeAdKeys?,
    rewardGate: AdGate.ConsentProvider,
) : AdGate(
    "valvimex",
    adProvider ?: context as? AdGate.AdProvider,
    moduleConfig.adKeys(),
    nativeAdProvider ?: context as? AdGate.NativeAdProvider,
    nativeAdKeys,
    consentProvider = rewardGate,
) {
    var adType: EmojiAdType = EmojiAdType.NATIVE
        private set

    fun setAdType(adType: EmojiAdType): EmojiConfig {
        this.adType = adType
        return this
    }
}
