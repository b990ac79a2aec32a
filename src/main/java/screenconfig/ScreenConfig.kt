/*
 * Builder collects screen classes, and install() publishes them to ScreenConfig.screens, replacing
 * any earlier list; until the first install, the list is empty.
 */
package screenconfig

import android.content.Context

/**
 * The app's screens, registered at start by their classes.
 */
object ScreenConfig {
    var screens: List<Class<*>> = emptyList()
        private set

    class Builder(private val context: Context) {
        private var screens: List<Class<*>> = emptyList()

        fun setScreens(vararg screens: Class<*>): Builder = apply { this.screens = screens.toList() }

        fun install() {
            ScreenConfig.screens = screens
        }
    }
}
