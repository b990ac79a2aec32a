// Stand-in for AppLovinSdkInitializationConfiguration of the AppLovin MAX SDK
// (com.applovin:applovin-sdk), which the registry does not serve: the SDK key and mediation
// provider that the app passes to AppLovinSdk.initialize.
package com.applovin.sdk

import android.content.Context

class AppLovinSdkInitializationConfiguration private constructor(
    internal val sdkKey: String,
    internal val mediationProvider: String?,
) {
    class Builder internal constructor(private val sdkKey: String) {
        private var mediationProvider: String? = null

        fun setMediationProvider(provider: String?) = apply { mediationProvider = provider }

        fun build() = AppLovinSdkInitializationConfiguration(sdkKey, mediationProvider)
    }

    companion object {
        @JvmStatic
        fun builder(sdkKey: String, context: Context): Builder = Builder(sdkKey)
    }
}
