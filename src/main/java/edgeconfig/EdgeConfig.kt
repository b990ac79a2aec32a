package edgeconfig

import ads2.AdGate
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import callbacks.Callback
import modules.ModuleConfig

/**
 * What the edge lighting module gets from the app: the host's ads and the unlock gate, behind the
 * module's keys. Travels to the module as a Serializable extra; the providers stay in the app.
 */
class EdgeConfig(
    context: Context,
    moduleConfig: ModuleConfig,
    adsGate: AdGate.ConsentProvider,
) : AdGate(
    "dordavo",
    context as? AdGate.AdProvider,
    moduleConfig.adKeys(),
    context as? AdGate.NativeAdProvider,
    consentProvider = adsGate,
) {
    /** The themed (light) look of the module's screens; off by default. */
    @JvmField
    var configMode: Boolean = false

    /** Items behind the reward gate are locked while the app gave a gate. */
    fun isLockEnabled(): Boolean = isEnabled()

    /** The reward gate: the callback hears whether the user may unlock. */
    fun requestUnlock(activity: Activity, callback: Callback<Boolean>) = requestConsent(activity, callback)

    /** Runs the action after the module's interstitial (or at once when none shows). */
    fun runAction(action: Runnable, criticalLoading: Boolean) = showInterstitialForKey(action, null, criticalLoading)

    /** Off while the user is away in a system picker, on again when the screen resumes. */
    fun setLoading(loading: Boolean) = setEnabled(loading)

    /** The top banner, in the screen's primary ad container. */
    fun setupPrimaryContainer(activity: Activity, container: View?) {
        // Banners go only into a LinearLayout. A null container or any other view type is skipped
        // without error, and the screen simply shows no banner.
        if (container is LinearLayout) showTopBanner(activity, container)
    }

    /** The bottom banner, in the screen's secondary ad container. */
    fun setupSecondaryContainer(activity: Activity, container: View?) {
        // The same rule as the top banner applies: only a LinearLayout receives it.
        if (container is LinearLayout) showBottomBanner(activity, container)
    }

    /** Called once the gated action went through; nothing further to record. */
    fun onActionCompleted() {}
}
