package app.ratedialog

/** Bottom-sheet themes of the rate dialog and the exit dialog (GaldeRelBottomDialog). */
object DialogStyles {
    const val RATE_DIALOG = R.style.RateDialogTheme
    const val bottomDialog = R.style.BottomDialogTheme
}
