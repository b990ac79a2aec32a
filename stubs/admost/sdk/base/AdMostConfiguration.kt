// Stand-in for AdMostConfiguration of the AdMost SDK (com.admost.sdk:amr), which the registry does
// not serve: it carries the app key and the options the app sets.
package admost.sdk.base

import android.app.Activity

class AdMostConfiguration private constructor(
    internal val appKey: String,
    internal val useHttps: Boolean,
    internal val showUiWarnings: Boolean
) {

    class Builder(activity: Activity, private val appKey: String) {
        private var useHttps = false
        private var showUiWarnings = false

        fun setUseHttps(): Builder = apply { useHttps = true }

        fun showUIWarningsForDebuggableBuild(show: Boolean): Builder = apply { showUiWarnings = show }

        fun build(): AdMostConfiguration = AdMostConfiguration(appKey, useHttps, showUiWarnings)
    }
}
