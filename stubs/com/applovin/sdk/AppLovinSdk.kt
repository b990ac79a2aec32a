// Stand-in for AppLovinSdk of the AppLovin MAX SDK (com.applovin:applovin-sdk), which the registry
// does not serve. One instance per process. initialize(config, listener) reaches no server: it
// posts listener.onSdkInitialized(AppLovinSdkConfiguration) to the main looper, from whatever
// thread it is called on. showMediationDebugger() only logs. The settings hold what the app sets.
package com.applovin.sdk

import android.content.Context
import android.util.Log
import com.applovin.mediation.StandIn

class AppLovinSdk private constructor() {
    val settings = AppLovinSdkSettings()

    fun initialize(configuration: AppLovinSdkInitializationConfiguration, listener: SdkInitializationListener?) {
        StandIn.main.post { listener?.onSdkInitialized(AppLovinSdkConfiguration()) }
    }

    fun showMediationDebugger() {
        Log.i("AppLovinSdk", "showMediationDebugger: the stand-in has no mediation debugger")
    }

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    companion object {
        private val instance = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = instance
    }
}

class AppLovinSdkSettings internal constructor() {
    val termsAndPrivacyPolicyFlowSettings = AppLovinTermsAndPrivacyPolicyFlowSettings()
}

class AppLovinTermsAndPrivacyPolicyFlowSettings internal constructor() {
    private var enabled = false

    /**
     * Only stored: initialize never shows a consent flow, as the SDK does when this is enabled.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
