package moduleinfo

import android.app.Activity

/**
 * Offers the module introduction at most once per launch: the splash enables it, and it picks
 * the first module the user has not been shown yet.
 */
object InfoModuleGate {
    /**
     * In memory only: each new process starts false until setEnabled(true). pickModule does not
     * read it.
     */
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    /** Calls back with the first module not shown yet; with every module shown, nothing is offered. */
    fun pickModule(activity: Activity, onModule: (InfoModule) -> Unit) {
        InfoModule.values().firstOrNull { !InfoModulePrefs.isShown(activity, it) }?.let(onModule)
    }
}
