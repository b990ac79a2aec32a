package app.callbacks

/**
 * Receives the new checked state through onToggle.
 */
interface AdListener {
    fun onToggle(isChecked: Boolean)
}
