package mediares

/** The data-binding variable ids (the BR of the emoji module's binding layouts). */
object BindingIds {
    const val all = 0
    const val viewModel = 1
}
