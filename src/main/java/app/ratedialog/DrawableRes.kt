package app.ratedialog

/**
 * Shapes of the exit sheet, recoloured in code.
 */
object DrawableRes {
    /**
     * Drawables loaded from one id share state, so mutate one before recolouring it.
     */
    const val exitButton = R.drawable.bg_exit_button
    const val cancelButton = R.drawable.bg_cancel_button
    const val nativeBackground = R.drawable.bg_native
}
