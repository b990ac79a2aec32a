// Stand-in for AdaptyUiDefaultEventListener from the Adapty UI SDK (io.adapty:android-ui), which
// the registry does not serve: the paywall view's event listener, each event doing nothing by
// default.
package com.adapty.ui.listeners

import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPurchaseResult

open class AdaptyUiDefaultEventListener {
    /** Returns whether to retry loading the products: false. */
    open fun onLoadingProductsFailure(error: AdaptyError, context: Context): Boolean = false

    open fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context) {
    }

    open fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context) {
    }

    open fun onPurchaseFinished(
        purchaseResult: AdaptyPurchaseResult,
        product: AdaptyPaywallProduct,
        context: Context,
    ) {
    }

    open fun onRestoreFailure(error: AdaptyError, context: Context) {
    }
}
