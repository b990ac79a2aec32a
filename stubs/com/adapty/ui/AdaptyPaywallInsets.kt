// Stand-in for AdaptyPaywallInsets from the Adapty UI SDK (io.adapty:android-ui), which the
// registry does not serve. The plain paywall view ignores insets.
package com.adapty.ui

class AdaptyPaywallInsets private constructor() {
    companion object {
        @JvmField
        val UNSPECIFIED = AdaptyPaywallInsets()
    }
}
