package app.ratedialog

/**
 * Dialog themes: the rate sheet's and the exit sheet's.
 */
object DialogStyles {
    /**
     * These are style resource ids, one for each sheet; they are not resolved themes.
     */
    const val RATE_DIALOG = R.style.RateDialogTheme
    const val bottomDialog = R.style.BottomDialog
}
