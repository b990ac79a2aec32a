package app.ratedialog

/** Text colours on dark (light) and on light (dark) backgrounds, used by GaldeRelBottomDialog. */
object ColorRes {
    const val light = R.color.dialog_text_light
    const val dark = R.color.dialog_text_dark
}
