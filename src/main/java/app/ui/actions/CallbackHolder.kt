/*
 * Bundles five optional no-argument callbacks, each null by default, and a Config that falls back
 * to Config.default().
 */
package app.ui.actions

import app.config.Config

class CallbackHolder(private val firstCallback: (() -> Unit)? = null,
                     private var config: Config = Config.default(),
                     private var secondCallback: (() -> Unit)? = null,
                     private var thirdCallback: (() -> Unit)? = null,
                     private var fourthCallback: (() -> Unit)? = null,
                     private var fifthCallback: (() -> Unit)? = null)
