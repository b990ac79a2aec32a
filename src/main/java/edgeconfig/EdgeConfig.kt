package edgeconfig

import ads2.AdGate
import android.content.Context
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
)
