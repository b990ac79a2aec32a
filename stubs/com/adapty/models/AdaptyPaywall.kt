// Stand-in for AdaptyPaywall and AdaptyPaywallProduct from the Adapty SDK (io.adapty:android-sdk),
// which the registry does not serve. A paywall is only its placement; a product has a title and a
// price and can never be bought here.
package com.adapty.models

import java.math.BigDecimal

class AdaptyPaywall(val placementId: String, val locale: String?)

class AdaptyPaywallProduct(val localizedTitle: String, val price: Price) {
    class Price(val amount: BigDecimal, val currencyCode: String)
}
