package callconfig

import ads2.AdGate
import android.content.Context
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
)
