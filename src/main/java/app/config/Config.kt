package app.config

/**
 * The settings that a [app.ui.actions.CallbackHolder] carries; [default] gives the plain ones.
 */
class Config {
    companion object {
        /**
         * JvmStatic lets Java call Config.default(); each call returns a new Config.
         */
        @JvmStatic
        fun default(): Config = Config()
    }
}
