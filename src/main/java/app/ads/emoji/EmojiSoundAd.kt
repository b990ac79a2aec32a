/*
 * Registers an emoji-sound ad with AdGate and keeps extra state on it: a sound id, the ad format
 * and a sound limit.
 */
package app.ads.emoji

import ads2.AdGate
import ads2.AdGate.AdProvider
import ads2.AdGate.ConfigHook
import ads2.AdGate.ConsentProvider
import ads2.AdGate.NativeAdProvider
import ads2.AdKeys
import ads2.NativeAdKeys

/**
 * Registers with AdGate under the "valvimex" key; configHook may be null.
 */
open class EmojiSoundAd(adProvider: AdProvider?, adKeys: AdKeys, nativeAdProvider: NativeAdProvider?, nativeAdKeys: NativeAdKeys, consentProvider: ConsentProvider, configHook: ConfigHook?)  : AdGate("valvimex", adProvider, adKeys, nativeAdProvider, nativeAdKeys, consentProvider = consentProvider, configHook = configHook) {
    var soundId: Int?= null
        private set
    /**
     * This is the only field here with a public setter, and it starts as NATIVE; the other two can
     * be changed only inside this class.
     */
    var adType: AdType = AdType.NATIVE
    var maxSounds: Int = 2
        private set
}
