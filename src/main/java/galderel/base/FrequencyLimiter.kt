package galderel.base

import android.content.Context
import config.RemoteConfig

/**
 * Counters live in memory only and start from zero in each process. Limits come from RemoteConfig.
 */
class FrequencyLimiter(context: Context) {

    companion object {
        private var instance: FrequencyLimiter? = null

        @Synchronized
        fun getInstance(context: Context): FrequencyLimiter {
            // The first context wins; later calls ignore their context.
            val limiter = instance ?: FrequencyLimiter(context)
            instance = limiter
            return limiter
        }
    }

    private val remoteConfig: RemoteConfig = RemoteConfig.get(context)
    /**
     * Each case uses two entries: "case" for the interval counter and "case_initial" for the total
     * count.
     */
    private val counters: HashMap<String, Int> = HashMap()

    // Current counter for the key, 0 when nothing was recorded
    fun getCount(key: String): Int {
        return counters[key] ?: 0
    }

    // Initial limit from remote config, or the default when it is not positive
    fun getInitialLimit(key: String, defaultValue: Int): Int {
        val value = remoteConfig.getInt("${key}_our_apps_initial")
        return if (value > 0) {
            value
        } else {
            defaultValue
        }
    }

    // Interval between dialog shows from remote config, or the default when it is not positive
    fun getIntervalLimit(key: String, defaultValue: Int): Int {
        val value = remoteConfig.getInt("${key}_our_apps_interval")
        return if (value > 0) {
            value
        } else {
            defaultValue
        }
    }

    // Reset the counter for the key
    fun resetCount(key: String) {
        counters[key] = 0
    }

    // Count one more occurrence; the key's counter stays at 1 until the initial limit is passed
    fun recordShow(key: String, defaultInitialValue: Int) {
        val initialLimit = getInitialLimit(key, defaultInitialValue)
        counters["${key}_initial"] = getCount("${key}_initial") + 1
        // Example with limit 3: calls 1–3 set the counter to 1, and call 4 raises it to 2, or to 1
        // after resetCount.
        if (getCount("${key}_initial") <= initialLimit) {
            counters[key] = 1
        } else {
            counters[key] = getCount(key) + 1
        }
    }
}
