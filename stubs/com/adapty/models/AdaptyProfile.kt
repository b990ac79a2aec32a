// Stand-in for AdaptyProfile from the Adapty SDK (io.adapty:android-sdk), which the registry does
// not serve. Adapty.getProfile gives one with no access levels and no subscriptions (unpaid).
package com.adapty.models

class AdaptyProfile(
    val accessLevels: Map<String, AccessLevel>,
    val subscriptions: Map<String, Subscription>,
) {
    class AccessLevel(val isActive: Boolean)

    class Subscription(val vendorProductId: String)
}
