// Stand-in for AdaptyUI from the Adapty UI SDK (io.adapty:android-ui), which the registry does not
// serve. getViewConfiguration answers Success (on the main Looper) with a configuration for the
// paywall; getPaywallView builds a plain AdaptyPaywallView, on which no purchase completes.
package com.adapty.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.adapty.utils.TimeInterval
import java.math.BigDecimal

object AdaptyUI {
    /** The view configuration of one paywall. */
    class LocalizedViewConfiguration internal constructor(val paywall: AdaptyPaywall)

    private val main by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getViewConfiguration(
        paywall: AdaptyPaywall,
        loadTimeout: TimeInterval,
        callback: ResultCallback<LocalizedViewConfiguration>,
    ) {
        // loadTimeout is ignored in this stub, which always answers Success, while the SDK can
        // answer with an error.
        val config = LocalizedViewConfiguration(paywall)
        main.post { callback.onResult(AdaptyResult.Success(config)) }
    }

    /**
     * The view offers the first of [products]; with none given, one placeholder product named after
     * the placement, priced 0 USD. Buying it never completes.
     */
    @JvmStatic
    fun getPaywallView(
        activity: Activity,
        viewConfiguration: LocalizedViewConfiguration,
        products: List<AdaptyPaywallProduct>?,
        eventListener: AdaptyUiDefaultEventListener,
        insets: AdaptyPaywallInsets,
    ): AdaptyPaywallView {
        val product = products?.firstOrNull() ?: AdaptyPaywallProduct(
            viewConfiguration.paywall.placementId,
            AdaptyPaywallProduct.Price(BigDecimal.ZERO, "USD"),
        )
        return AdaptyPaywallView(activity).also { it.setUp(product, eventListener) }
    }
}
