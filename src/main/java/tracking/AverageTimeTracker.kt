/*
 * Measures how long users stay in the app per session and, once the average session reaches a
 * threshold named by a remote config key, tells the listener that key's event id once. startTimer
 * opens and counts a session, and stopTimer adds its length to a stored total and checks every
 * prefixed key. Totals, counts and sent flags live in shared preferences, so they carry over
 * between starts.
 */
package tracking

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import utils.AdEventTracker

/**
 * Measures the time users spend in the app, per session, across starts. When the average session
 * passes a threshold that remote config names ("event_average_time_<seconds>" = event id), the
 * listener is told once, with the ad income earned so far.
 */
class AverageTimeTracker private constructor(private val context: Context) {

    interface Listener {
        fun onAverageTime(eventId: String, revenue: Double)
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences("average_time_tracker", Context.MODE_PRIVATE)
    private var listener: Listener? = null
    /**
     * Zero means no session is running; startTimer and stopTimer each return early on it, so
     * repeated calls are ignored.
     */
    private var startedAt = 0L

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun startTimer() {
        if (startedAt != 0L) return
        startedAt = SystemClock.elapsedRealtime()
        prefs.edit().putInt(KEY_SESSIONS, prefs.getInt(KEY_SESSIONS, 0) + 1).apply()
    }

    fun stopTimer() {
        if (startedAt == 0L) return
        val total = prefs.getLong(KEY_TOTAL, 0L) + (SystemClock.elapsedRealtime() - startedAt)
        startedAt = 0L
        prefs.edit().putLong(KEY_TOTAL, total).apply()
        // Example: 90000 ms over 3 sessions gives 30 seconds; coerceAtLeast(1) keeps a zero count
        // from dividing by zero.
        val averageSeconds = total / 1000.0 / prefs.getInt(KEY_SESSIONS, 1).coerceAtLeast(1)
        Firebase.remoteConfig.getKeysByPrefix(PREFIX).forEach { key ->
            val threshold = key.removePrefix(PREFIX).toDoubleOrNull() ?: return@forEach
            val eventId = Firebase.remoteConfig.getString(key).trim()
            if (averageSeconds >= threshold && eventId.isNotEmpty() && !prefs.getBoolean("sent_$key", false)) {
                // The flag is written before the listener call, so each key fires at most once.
                prefs.edit().putBoolean("sent_$key", true).apply()
                listener?.onAverageTime(eventId, AdEventTracker[context].totalIncome().toDouble())
            }
        }
    }

    companion object {
        private const val PREFIX = "event_average_time_"
        private const val KEY_SESSIONS = "sessions"
        private const val KEY_TOTAL = "total_millis"

        @Volatile
        private var instance: AverageTimeTracker? = null

        @JvmStatic
        operator fun get(context: Context): AverageTimeTracker =
            instance ?: synchronized(this) {
                instance ?: AverageTimeTracker(context.applicationContext).also { instance = it }
            }
    }
}
