// Stand-in for AppLovinPrivacySettings of the AppLovin MAX SDK (com.applovin:applovin-sdk), which
// the registry does not serve: keeps the user's consent answer for the process (not persisted);
// hasUserConsent is false until setHasUserConsent(true, ...) is called.
package com.applovin.sdk

import android.content.Context

object AppLovinPrivacySettings {
    @Volatile
    private var consent = false

    @JvmStatic
    fun setHasUserConsent(hasUserConsent: Boolean, context: Context) {
        consent = hasUserConsent
    }

    @JvmStatic
    fun hasUserConsent(context: Context): Boolean = consent
}
