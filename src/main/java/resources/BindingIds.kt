package resources

/** The data-binding variable ids (the BR of the app's binding layouts). */
object BindingIds {
    /**
     * These are fixed numbers, so they must match the BR ids of the binding layouts.
     */
    const val all = 0
    const val viewModel = 1
    const val visible = 2
    const val activity = 3
}
