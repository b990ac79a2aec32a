/*
 * Tracks a one-time first-session flag in the app's private SharedPreferences file named after the
 * package; a missing key reads as true.
 */
package ads

import android.content.Context
import android.content.SharedPreferences

object FirstSession {
    private const val KEY_FIRST_SESSION = "key_first_session"

    // Returns true only on the first call, then clears the flag
    fun Context.consumeFirstSession(): Boolean {
        val result = getPrefs(this).getBoolean(KEY_FIRST_SESSION, true)
        if (result) {
            val editor = getPrefs(this).edit()
            editor.putBoolean(KEY_FIRST_SESSION, false)
            // apply writes to disk later, but the in-memory value changes at once, so a second
            // call reads false.
            editor.apply()
        }
        return result
    }

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }
}
