// Stand-in for ConsentDebugSettings of Google's User Messaging Platform, which the registry does
// not serve: it carries the debug geography, which decides whether consent is REQUIRED.
package com.google.android.ump

import android.content.Context

class ConsentDebugSettings private constructor(internal val debugGeography: Int) {

    object DebugGeography {
        const val DEBUG_GEOGRAPHY_EEA = 1
    }

    class Builder(context: Context) {
        private var debugGeography = 0

        /**
         * This stub applies the geography on any device; the real settings take effect only on
         * test devices.
         */
        fun setDebugGeography(debugGeography: Int): Builder = apply { this.debugGeography = debugGeography }

        fun build(): ConsentDebugSettings = ConsentDebugSettings(debugGeography)
    }
}
