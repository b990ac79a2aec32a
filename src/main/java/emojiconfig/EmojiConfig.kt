package emojiconfig

import ads2.AdGate
import ads2.NativeAdKeys
import android.content.Context
import app.ads.emoji.EmojiSoundAd
import modules.ModuleConfig

/**
 * What the emoji sounds module gets from the app: its ad gate (EmojiSoundAd) on the host's ads,
 * with the reward gate and its ad format. Travels to the module as a Serializable extra; the
 * providers stay in the app.
 */
class EmojiConfig(
    context: Context,
    moduleConfig: ModuleConfig,
    adProvider: AdGate.AdProvider?,
    nativeAdProvider: AdGate.NativeAdProvider?,
    nativeAdKeys: NativeAdKeys?,
    rewardGate: AdGate.ConsentProvider,
) : EmojiSoundAd(
    adProvider ?: context as? AdGate.AdProvider,
    moduleConfig.adKeys(),
    nativeAdProvider ?: context as? AdGate.NativeAdProvider,
    nativeAdKeys ?: NativeAdKeys(moduleConfig.bannerEnableKey),
    rewardGate,
    null,
)
