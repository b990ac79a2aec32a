/*
 * Callbacks for the three outcomes of ExitDialog: watch, skip, close.
 */
package ads

interface DismissListener {
    fun onWatch()
    fun onSkip()
    fun onClose()
}
