package app.ratedialog

/**
 * Dialog themes.
 */
object DialogStyles {
    const val bottomDialog = R.style.BottomDialog
}
