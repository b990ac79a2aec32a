package moduleinfo

import android.content.Context

/**
 * Which modules the user has already been shown, kept across starts.
 */
object InfoModulePrefs {
    private fun prefs(context: Context) = context.getSharedPreferences("info_modules", Context.MODE_PRIVATE)

    fun isShown(context: Context, module: InfoModule): Boolean = prefs(context).getBoolean(module.name, false)

    fun markShown(context: Context, module: InfoModule) {
        // apply writes to disk in the background, but later reads in this process already see
        // true.
        prefs(context).edit().putBoolean(module.name, true).apply()
    }
}
