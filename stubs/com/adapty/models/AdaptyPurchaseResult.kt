// Stand-in for AdaptyPurchaseResult from the Adapty SDK (io.adapty:android-sdk), which the
// registry does not serve. No purchase completes here, so nothing in the stand-ins makes a Success.
package com.adapty.models

sealed class AdaptyPurchaseResult {
    class Success(val purchase: Purchase?) : AdaptyPurchaseResult() {
        /** The store's purchase: its JSON and signature, as the store gave them. */
        class Purchase(val originalJson: String, val signature: String)
    }

    object Pending : AdaptyPurchaseResult()

    object UserCanceled : AdaptyPurchaseResult()
}
