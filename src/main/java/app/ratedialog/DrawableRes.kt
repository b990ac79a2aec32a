package app.ratedialog

/** Shapes that GaldeRelBottomDialog tints for its buttons and native-ad panel. */
object DrawableRes {
    const val exitButton = R.drawable.bg_exit_button
    const val cancelButton = R.drawable.bg_cancel_button
    const val nativeBackground = R.drawable.bg_native_panel
}
