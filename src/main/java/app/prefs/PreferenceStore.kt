package app.prefs

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/**
 * The stored answer of the app's own consent dialog: "true", "false", or "" when none is stored.
 */
class PreferenceStore private constructor(private val prefs: SharedPreferences) {

    /**
     * write never stores null, so this gives "true", "false" or "".
     */
    fun read(): String? = prefs.getString(KEY, "")

    fun write(flag: Boolean?) {
        // null is stored as "", the same as never answered.
        prefs.edit().putString(KEY, flag?.toString() ?: "").apply()
    }

    companion object {
        private const val NAME = "consent_prefs"
        private const val KEY = "consent_flag"

        @JvmStatic
        fun forActivity(activity: Activity): PreferenceStore? =
            PreferenceStore(activity.getSharedPreferences(NAME, Context.MODE_PRIVATE))
    }
}
