package callconfig

import ads2.AdGate
import android.app.Activity
import android.content.Context
import callbacks.Callback
import modules.ModuleConfig

/**
 * What the call screens module gets from the app: the host's ads and the reward gate, behind the
 * module's keys. Travels to the module as a Serializable extra; the providers stay in the app.
 */
class ColorCallConfig(
    context: Context,
    moduleConfig: ModuleConfig,
    rewardGate: AdGate.ConsentProvider,
) : AdGate(
    "zalvitra",
    context as? AdGate.AdProvider,
    moduleConfig.adKeys(),
    context as? AdGate.NativeAdProvider,
    consentProvider = rewardGate,
) {
    /** The module's interstitial on the default key; the callback runs after it (or at once). */
    fun showInterstitialAd(callback: Runnable?, criticalLoading: Boolean) =
        showInterstitialForKey(callback, null, criticalLoading)

    /** The reward gate: answers whether the reward popup was shown and passed. */
    fun requestPopup(activity: Activity, onResult: (Boolean) -> Unit) =
        requestConsent(activity) { shown -> onResult(shown) }

    /** A reward gate is present, so show can run it. */
    fun isReady(): Boolean = isEnabled()

    /** Runs the reward gate, then hands its answer on. */
    fun show(activity: Activity, onDone: Callback<Boolean>?) = requestConsent(activity, onDone)
}
