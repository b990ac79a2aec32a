package app.ratedialog.prefs

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/**
 * Counts and rated state of the rate dialog, kept in shared preferences so they last across
 * launches. A saved rating of at least minRating counts as rated.
 */
class RatePreferences private constructor(context: Context, private val minRating: Float) {

    companion object {
        /**
         * Keeps the application context, so holding this does not keep the activity alive.
         */
        fun create(activity: Activity, minRating: Float): RatePreferences =
            RatePreferences(activity.applicationContext, minRating)
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences("rate_preferences", Context.MODE_PRIVATE)

    /** Keeps the first-show count of the key as given the first time. */
    fun setDefault(key: String, startAt: Int) {
        if (!prefs.contains("${key}_start_at")) {
            prefs.edit().putInt("${key}_start_at", startAt).apply()
        }
    }

    /** The request on which the key's dialog shows first. */
    fun getLaunchCount(key: String, defaultValue: Int): Int =
        prefs.getInt("${key}_start_at", defaultValue)

    /** Requests between two shows after the first one. */
    fun getInterval(key: String, defaultValue: Int): Int = defaultValue

    /** Counts one more request under the name and returns the new count (1 on the first). */
    fun getCount(name: String): Int {
        // Read, add one, write: a stored 4 gives 5. apply() updates the in-memory value at once,
        // so a following read already sees 5.
        val count = prefs.getInt(name, 0) + 1
        prefs.edit().putInt(name, count).apply()
        return count
    }

    /** After the first show, the key's interval count starts again from zero. */
    fun markInitialDone(key: String) {
        // Resets the counter stored under the key itself, the one getCount increments. The
        // "_start_at" value is untouched.
        prefs.edit().putInt(key, 0).apply()
    }

    /**
     * A missing rating reads 0, so nothing counts as rated unless minRating is 0 or less. With
     * minRating 4, a rating of 3.5 is not rated and 4 is.
     */
    fun hasRated(): Boolean = prefs.getFloat("rating", 0f) >= minRating

    fun saveRating(rating: Float) {
        // Overwrites any earlier rating, even a higher one.
        prefs.edit().putFloat("rating", rating).apply()
    }

    /** Counts the dialog's shows. */
    fun incrementLaunch() {
        // "launches" and "starts" are counters apart from the per-name counts of getCount.
        prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1).apply()
    }

    /** Counts the app's starts (called by the intro screen). */
    fun start() {
        prefs.edit().putInt("starts", prefs.getInt("starts", 0) + 1).apply()
    }
}
