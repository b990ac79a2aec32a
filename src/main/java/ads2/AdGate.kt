/*
 * Gates ad display for one module: construction registers the given providers with the shared
 * AdManager singleton, and each show method first checks a remote-config boolean named in the
 * optional key objects before forwarding to AdManager, which calls the registered provider.
 * Because AdManager is a single object, the providers passed to the most recently constructed
 * AdGate are the ones every gate uses. A blocked interstitial still runs its callback so the
 * caller's flow continues.
 */
package ads2

import android.app.Activity
import android.content.Context
import config.RemoteConfig
import android.widget.LinearLayout
import callbacks.Callback
import utils.AdLog
import java.io.Serializable

open class AdGate @JvmOverloads constructor(
    private val moduleTag: String,
    adProvider: AdProvider?,
    private val enableKeys: AdKeys?,
    nativeProvider: NativeAdProvider? = null,
    private val nativeKeys: NativeAdKeys? = null,
    consentProvider: ConsentProvider? = null,
    interstitialHook: InterstitialHook? = null,
    private val extraKeys: NativeAdKeys? = null,
    configHook: ConfigHook? = null,
    extraHook: ExtraHook? = null
) : Serializable {

    /**
     * Set once in init and read by isEnabled and requestConsent.
     */
    private var enabled: Boolean

    init {
        // Each call overwrites the shared slot, including with null when an argument is omitted.
        AdManager.setAdProvider(adProvider)
        AdManager.setNativeProvider(nativeProvider)
        AdManager.setInterstitialHook(interstitialHook)
        AdManager.setConsentProvider(consentProvider)
        AdManager.setConfigHook(configHook)
        AdManager.setExtraHook(extraHook)
        // Enabled only when a consent provider is supplied
        enabled = consentProvider != null
    }

    fun setEnabled(enabled: Boolean) {
        AdManager.setEnabledFlag(enabled)
    }

    fun isEnabled(): Boolean = enabled

    /**
     * Returns false only when a config exists, a key is given and that config boolean is false; no
     * config or no key means show. tagSuffix only shapes the log tag, e.g. "INTERS" gives
     * "INTERS_LIBxx".
     */
    private fun shouldShow(key: String?, tagSuffix: String): Boolean {
        val cfg = AdManager.config
        if (cfg != null && key != null && !cfg.getBoolean(key)) {
            AdLog.log("${key} is false, so won't display", "${tagSuffix}_LIBxx")
            return false
        }
        return true
    }

    /**
     * The key forwarded defaults to "m_<moduleTag>_inters" (moduleTag "home" gives
     * "m_home_inters"), while the enable check uses intersEnableKey, a separate name.
     */
    fun showInterstitialForKey(callback: Runnable?, key: String?, criticalLoading: Boolean) {
        val defaultKey = "m_${moduleTag}_inters"
        val finalKey = key ?: defaultKey
        val enableKey = if (enableKeys != null) enableKeys.intersEnableKey else null
        if (!shouldShow(enableKey, "INTERS")) { callback?.run(); return }
        AdManager.showInterstitial(callback, finalKey, criticalLoading)
    }

    /**
     * Both overloads use the module's default interstitial key.
     */
    fun displayOne(criticalLoading: Boolean = false) {
        showInterstitialForKey(null, null, criticalLoading)
    }

    fun displayOne(callback: Runnable?, criticalLoading: Boolean = false) {
        showInterstitialForKey(callback, null, criticalLoading)
    }

    /**
     * Skips the enabled check and passes no callback.
     */
    fun requestConsentOnly(act: Activity) {
        AdManager.requestConsent(act, null)
    }

    /**
     * When disabled, reports true at once so ad loading goes ahead without waiting for consent.
     */
    fun requestConsent(act: Activity, forAdLoading: Callback<Boolean>?) {
        if (!enabled) {
            forAdLoading?.accept(true)
            return
        }
        AdManager.requestConsent(act, forAdLoading)
    }

    /**
     * With no enableKeys the banner is always requested.
     */
    fun showBottomBanner(act: Activity, bottomLayout: LinearLayout) {
        if (!shouldShow(enableKeys?.bottomEnableKey, "BOTTOM")) return
        AdManager.showBottomBanner(act, bottomLayout)
    }

    fun showTopBanner(act: Activity, topLayout: LinearLayout) {
        if (!shouldShow(enableKeys?.topEnableKey, "TOP")) return
        AdManager.showTopBanner(act, topLayout)
    }

    fun showNativeAd(act: Activity, topLayout: LinearLayout) {
        if (!shouldShow(nativeKeys?.nativeEnableKey, "NATIVE")) return
        AdManager.showNativeAd(act, topLayout)
    }

    /**
     * Implementations do the real ad work; AdManager calls them.
     */
    interface AdProvider: java.io.Serializable {
        fun showInterstitial(callback: Runnable?, key: String?, criticalLoading: Boolean)
        fun showBottomBanner(act: Activity, layout: LinearLayout)
        fun showTopBanner(act: Activity, layout: LinearLayout)
    }

    interface NativeAdProvider: java.io.Serializable {
        fun showNativeAd(act: Activity, layout: LinearLayout)
    }

    /**
     * These three hook types declare no members.
     */
    interface ConfigHook: java.io.Serializable

    interface InterstitialHook: java.io.Serializable

    interface ConsentProvider: java.io.Serializable {
        fun requestConsent(act: Activity, forAdLoading: Callback<Boolean>?)
    }
    interface ExtraHook: java.io.Serializable

    /**
     * These read RemoteConfig from the context directly, not from AdManager.config.
     */
    companion object {
        /** Rewarded prompts are on when the remote "enable_rewarded" flag is. */
        @JvmStatic
        fun isEnabled(context: Context): Boolean = RemoteConfig.get(context).getBoolean("enable_rewarded")

        /** Premium users (ads switched off) have every rewarded feature unlocked. */
        @JvmStatic
        fun isUnlocked(context: Context): Boolean = !RemoteConfig.get(context).getAdsEnabled()
    }
}
