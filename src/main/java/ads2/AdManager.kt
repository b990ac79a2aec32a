/*
 * Holds the providers AdGate registers and forwards each show or consent request to them. With no
 * provider set, requests do nothing, except interstitials, which run their callback. config backs
 * AdGate's enable checks.
 */
package ads2

import android.app.Activity
import android.widget.LinearLayout
import config.RemoteConfig
import callbacks.Callback

object AdManager : java.io.Serializable {
    /**
     * While null, every AdGate enable check passes.
     */
    var config: RemoteConfig? = null

    private var adProvider: AdGate.AdProvider? = null
    private var nativeProvider: AdGate.NativeAdProvider? = null
    private var consentProvider: AdGate.ConsentProvider? = null

    fun setAdProvider(p: AdGate.AdProvider?) { adProvider = p }
    fun setNativeProvider(p: AdGate.NativeAdProvider?) { nativeProvider = p }
    fun setInterstitialHook(h: AdGate.InterstitialHook?) {}
    fun setConsentProvider(p: AdGate.ConsentProvider?) { consentProvider = p }
    fun setExtraHook(h: AdGate.ExtraHook?) {}
    fun setConfigHook(h: AdGate.ConfigHook?) {}
    fun setEnabledFlag(enabled: Boolean) {}

    fun showInterstitial(callback: Runnable?, key: String?, criticalLoading: Boolean) {
        // The call returns Unit when a provider exists, so the elvis branch runs only when
        // adProvider is null, letting the caller continue.
        adProvider?.showInterstitial(callback, key, criticalLoading) ?: run { callback?.run() }
    }

    fun requestConsent(act: Activity, forAdLoading: Callback<Boolean>?) {
        // With no consent provider, forAdLoading is never called.
        consentProvider?.requestConsent(act, forAdLoading)
    }

    fun showBottomBanner(act: Activity, bottomLayout: LinearLayout) {
        adProvider?.showBottomBanner(act, bottomLayout)
    }

    fun showTopBanner(act: Activity, topLayout: LinearLayout) {
        adProvider?.showTopBanner(act, topLayout)
    }

    fun showNativeAd(act: Activity, bottomLayout: LinearLayout) {
        nativeProvider?.showNativeAd(act, bottomLayout)
    }


}
