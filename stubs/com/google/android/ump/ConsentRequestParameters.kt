// Stand-in for ConsentRequestParameters of Google's User Messaging Platform, which the registry
// does not serve: it carries the debug settings of a consent info update.
package com.google.android.ump

class ConsentRequestParameters private constructor(internal val consentDebugSettings: ConsentDebugSettings?) {

    class Builder {
        private var consentDebugSettings: ConsentDebugSettings? = null

        fun setConsentDebugSettings(consentDebugSettings: ConsentDebugSettings?): Builder =
            apply { this.consentDebugSettings = consentDebugSettings }

        fun build(): ConsentRequestParameters = ConsentRequestParameters(consentDebugSettings)
    }
}
