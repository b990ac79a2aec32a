// Stand-in for the Adapty SDK (io.adapty:android-sdk), which the registry does not serve.
// Billing answers UNPAID, always: getProfile succeeds with a profile that has no active access
// level and no subscriptions, and no purchase ever completes (see AdaptyPaywallView). There is no
// network: getPaywall answers, on the main Looper, with a paywall for the placement asked for,
// holding no products. activate keeps the config; setLogLevel, updateAttribution and
// setIntegrationIdentifier are recorded below and answer their callback with no error.
//
// FOR TESTS ONLY: Adapty.setActiveAccessLevelForTest(accessLevelId, vendorProductId) makes later
// profiles carry that access level as active (and, if given, a subscription to that product);
// null puts back the unpaid profile. Nothing in the app calls it.
package com.adapty

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.adapty.models.AdaptyConfig
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyLogLevel
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ErrorCallback
import com.adapty.utils.ResultCallback
import java.util.Collections

object Adapty {
    /** The config given to the last activate, null before. */
    @JvmStatic
    @Volatile
    var config: AdaptyConfig? = null
        private set

    /** The log level last set, null before. */
    @JvmStatic
    @Volatile
    var logLevel: AdaptyLogLevel? = null
        private set

    /** Every attribution sent, with its source, in order. */
    @JvmStatic
    val attributions: MutableList<Pair<Any, String>> = Collections.synchronizedList(ArrayList())

    /** The integration identifiers set, by key. */
    @JvmStatic
    val integrationIdentifiers: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    @Volatile
    private var testAccessLevel: String? = null
    @Volatile
    private var testProductId: String? = null

    private val main by lazy { Handler(Looper.getMainLooper()) }

    /**
     * FOR TESTS ONLY; nothing in the app calls it. A non-null [accessLevelId] makes every later
     * profile carry that access level as active, with a subscription to [vendorProductId] when one
     * is given. Null goes back to the unpaid profile.
     */
    @JvmStatic
    @JvmOverloads
    fun setActiveAccessLevelForTest(accessLevelId: String?, vendorProductId: String? = null) {
        testAccessLevel = accessLevelId
        testProductId = if (accessLevelId == null) null else vendorProductId
    }

    @JvmStatic
    fun activate(context: Context, config: AdaptyConfig) {
        this.config = config
    }

    @JvmStatic
    fun setLogLevel(level: AdaptyLogLevel) {
        logLevel = level
    }

    @JvmStatic
    fun getProfile(callback: ResultCallback<AdaptyProfile>) {
        val level = testAccessLevel
        val product = testProductId
        val profile = if (level == null) {
            AdaptyProfile(emptyMap(), emptyMap())
        } else {
            AdaptyProfile(
                mapOf(level to AdaptyProfile.AccessLevel(isActive = true)),
                if (product == null) emptyMap()
                else mapOf(product to AdaptyProfile.Subscription(vendorProductId = product))
            )
        }
        main.post { callback.onResult(AdaptyResult.Success(profile)) }
    }

    @JvmStatic
    fun updateAttribution(attribution: Any, source: String, callback: ErrorCallback) {
        attributions.add(attribution to source)
        main.post { callback.onResult(null) }
    }

    @JvmStatic
    fun setIntegrationIdentifier(key: String, value: String, callback: ErrorCallback) {
        integrationIdentifiers[key] = value
        main.post { callback.onResult(null) }
    }

    @JvmStatic
    fun getPaywall(placementId: String, locale: String?, callback: ResultCallback<AdaptyPaywall>) {
        val paywall = AdaptyPaywall(placementId, locale)
        main.post { callback.onResult(AdaptyResult.Success(paywall)) }
    }
}
