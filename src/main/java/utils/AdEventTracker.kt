/*
 * Stores ad income and sent-event flags in one shared preferences file that carries over between
 * starts. One instance is shared through getInstance, with create and get as aliases. Each counter
 * or flag is a read followed by a separate write through apply.
 */
package utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps, across starts, the ad income earned so far and which Adjust events it has sent:
 * per-impression events, cumulative income thresholds and the home events.
 */
class AdEventTracker private constructor(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("ad_event_tracker", Context.MODE_PRIVATE)

    /** Counts the app's starts; the count is the suffix of purchase tags. */
    fun track() {
        // Reads the count through getTagSuffix and stores it plus one; the first call stores 1.
        prefs.edit().putInt(KEY_STARTS, getTagSuffix() + 1).apply()
    }

    fun getTagSuffix(): Int = prefs.getInt(KEY_STARTS, 0)

    fun addRevenue(revenue: Double) {
        // The total is kept as a Float, so the Double sum is narrowed on every add.
        prefs.edit().putFloat(KEY_INCOME, (totalIncome() + revenue).toFloat()).apply()
    }

    fun totalIncome(): Float = prefs.getFloat(KEY_INCOME, 0f)

    /**
     * The key joins index and event key: index 2 with key abc reads event_2_abc.
     */
    fun isEventSent(index: Int, eventKey: String): Boolean = prefs.getBoolean("event_${index}_$eventKey", false)

    fun markEventSent(index: Int, eventKey: String) {
        prefs.edit().putBoolean("event_${index}_$eventKey", true).apply()
    }

    /**
     * The key uses the Double's text form, so a threshold of 5 is stored as cumulative_5.0.
     */
    fun isCumulativeSent(threshold: Double): Boolean = prefs.getBoolean("cumulative_$threshold", false)

    fun markCumulativeSent(threshold: Double) {
        prefs.edit().putBoolean("cumulative_$threshold", true).apply()
    }

    fun isHomeFirstSent(): Boolean = prefs.getBoolean(KEY_HOME_FIRST, false)

    fun markHomeFirstSent() {
        prefs.edit().putBoolean(KEY_HOME_FIRST, true).apply()
    }

    fun userAtHomeIncome(): Float = prefs.getFloat(KEY_HOME_INCOME, 0f)

    fun setUserAtHomeIncome(income: Float) {
        prefs.edit().putFloat(KEY_HOME_INCOME, income).apply()
    }

    companion object {
        private const val KEY_STARTS = "starts"
        private const val KEY_INCOME = "total_income"
        private const val KEY_HOME_FIRST = "home_first_sent"
        private const val KEY_HOME_INCOME = "user_at_home_income"

        @Volatile
        private var instance: AdEventTracker? = null

        /**
         * Double-checked locking on the volatile field; the constructor keeps only the application
         * context, so an activity passed first is not held.
         */
        @JvmStatic
        fun getInstance(context: Context): AdEventTracker =
            instance ?: synchronized(this) { instance ?: AdEventTracker(context).also { instance = it } }

        @JvmStatic
        fun create(context: Context): AdEventTracker = getInstance(context)

        @JvmStatic
        operator fun get(context: Context): AdEventTracker = getInstance(context)
    }
}
