/*
 * Receives the module dialog's outcome: closed, or a module chosen.
 */
package moduleinfo

interface ModuleInfoListener {
    fun onClose()

    fun onModuleSelected(module: InfoModule?)
}
