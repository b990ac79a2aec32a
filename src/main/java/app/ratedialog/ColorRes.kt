package app.ratedialog

/**
 * Text colours of the exit sheet: light on a dark main colour, dark on a light one.
 */
object ColorRes {
    /**
     * These are resource ids, not colours; resolve them with a Context before use.
     */
    const val light = R.color.exit_text_light
    const val dark = R.color.exit_text_dark
}
