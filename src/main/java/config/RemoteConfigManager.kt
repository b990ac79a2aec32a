/*
 * Starts the Firebase Remote Config fetch and coordinates what waits on it. initialize hands the
 * RemoteConfig instance to AdManager, caches the defaults map for RemoteConfig's fallback and
 * starts fetchAndActivate. onFetchComplete then marks the fetch done, logs analytics timing and
 * runs any callback left by fetchConfig. fetchConfig may be called before or after completion, so
 * it either parks its dialog flow or runs it at once. This state lives in the companion and is
 * shared by every instance.
 */
package config

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import ads2.AdManager
import appconfig.AppConfig
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import java.io.File
import java.util.TreeSet
import app.ui2.AppUpdateDialog
import app.ui2.DebugSettingsDialog
import utils.ActivityUtils
import utils.AdLog

/**
 * 远程配置管理
 *
 */
class RemoteConfigManager(private val context: Context) {

    /**
     * 初始化
     */
    fun initialize(byDefaults: Map<String, Any>) {
        val config = RemoteConfig.get(context)
        AdManager.config = config

        AppConfig.load(context)
        val isDebuggable = ActivityUtils.isPremium(context)
        val firebaseRemoteConfig = Firebase.remoteConfig

        // Set before setDefaultsAsync, whose result arrives later, so RemoteConfig can fall back
        // to these values at once.
        cachedDefaults = byDefaults

        val configSettings = remoteConfigSettings {
            // Within an hour of a successful fetch, fetchAndActivate reuses cached values instead
            // of going to the network; a fetch gives up after 10 seconds.
            setMinimumFetchIntervalInSeconds(3600L)
            setFetchTimeoutInSeconds(10L)
        }

        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(byDefaults)
        Firebase.analytics.logEvent("remote_config_load_started", null)

        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                onFetchComplete(isDebuggable, task)
            }
    }

    private fun onFetchComplete(
        isDebuggable: Boolean,
        task: Task<Boolean>
    ) {
        // Set before the result is checked, so isReady turns true even after a failed or timed-out
        // fetch.
        fetchCompleted = true
        try {
            if (task.isSuccessful) {
                AdLog.info("Config params updated: " + task.result)
                if (isDebuggable) {
                    dumpConfigValues()
                }
            } else {
                val msg = "Config params failed : " + task.exception
                AdLog.error(msg)
            }
            // time is measured from lastFetchTime, which holds the class-load time unless
            // fetchConfig has reset it.
            Firebase.analytics.logEvent(
                "remote_config_loaded",
                bundleOf("time" to System.currentTimeMillis() - lastFetchTime)
            )
        } catch (e: RuntimeExecutionException) {
            e.printStackTrace()
            Firebase.analytics.logEvent(
                "remote_config_loading_error",
                bundleOf("time" to System.currentTimeMillis() - lastFetchTime)
            )
            val msg = "error : " + e.message + " or no internet connection"
            AdLog.error(msg)
        }
        // Cleared after running, so a later completion cannot repeat the dialog flow.
        pendingCallback?.run()
        pendingCallback = null
    }

    /**
     * Logs a table of every default key and writes it to a file named after the package in
     * cacheDir. Keys with no fetched value come first, then fetched values that differ from the
     * default (shown in parentheses), then fetched values equal to it.
     */
    private fun dumpConfigValues() {
        if (cachedDefaults == null) {
            AdLog.warn("Default values empty!")
            return
        }

        val bullet = "▢ "
        val tickered = "▣ "
        val activated = HashSet<String>()
        val staticKeys = HashSet<String>()
        val all = Firebase.remoteConfig.all.entries
        for ((key, value) in all) {
            if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                activated.add(key)
            }
        }

        staticKeys.addAll(Firebase.remoteConfig.all.keys)
        staticKeys.addAll(cachedDefaults?.keys ?: emptySet())
        // Column width for keys, taken from all Firebase and default keys, although only default
        // keys are printed.
        var len = 0
        for (key in staticKeys) {
            if (key.length > len) {
                len = key.length + 1
            }
        }

        val sb1 = StringBuilder()
        val sb2 = StringBuilder()
        val sb3 = StringBuilder()

        val sortedKeys = TreeSet(cachedDefaults!!.keys) // Sort the keys
        for (key in sortedKeys) {
            val defValue = cachedDefaults?.get(key)

            val isRemote = activated.contains(key)
            val remoteValue = if (isRemote) {
                AdManager.config?.getValue(key)?.asString() ?: ""
            } else ""

            val sb = if (isRemote) tickered else bullet
            // Compares string forms, so a Boolean default true and a fetched "true" count as
            // equal.
            val different = remoteValue.isNotEmpty() && defValue?.toString() != remoteValue
            val sb4 = StringBuilder().apply { append("\n").append(sb) }
            sb4.append(String.format("%-${len}s", key)).append(": ").append(String.format("%s", defValue))
            if (different)
                sb4.append(String.format("\t\t(%s) ******", remoteValue))

            if (!isRemote)
                sb1.append(sb4)
            else
                if (different) sb3.append(sb4)
                else sb2.append(sb4)
        }
        val sb = StringBuilder().append("\n").append("-|-KEY".padEnd(len + 2, '-'))
            .append(String.format("%s", "|-default (remote if different)-"))
            .append(sb1).append("\n").append(sb3).append("\n").append(sb2)
            .append("\n------------------\n")
            .toString()

        // Splits the text into logs of at most 3900 characters. For example, 8000 characters give
        // i = 0, 1, 2 and the pieces 0-3900, 3900-7800 and 7800-8000.
        val maxLogSize = 3900
        for (i in 0..sb.length / maxLogSize) {
            val start = i * maxLogSize
            var end = (i + 1) * maxLogSize
            val out = if (end > sb.length) sb.substring(start) else sb.substring(start, end)
            AdLog.info(out)
        }

        // Overwrites the file on each dump.
        File(context.cacheDir, context.packageName).writeText(sb)
    }

    companion object {
        private var cachedDefaults: Map<String, Any>? = null
        private var pendingCallback: Runnable? = null
        var fetchCompleted: Boolean = false
            private set
        private var lastFetchTime: Long = System.currentTimeMillis()

        fun getDefaults(): Map<String, Any>? = cachedDefaults
        fun setDefaults(map: Map<String, Any>?) {
            cachedDefaults = map
        }

        /**
         * Stores the flow as the pending callback. If the fetch is already done, the flow runs
         * now; otherwise onFetchComplete runs it. A second call before completion replaces the
         * first callback.
         */
        fun fetchConfig(activity: AppCompatActivity, listener: AppUpdateDialog.UpdateListener) {
            lastFetchTime = System.currentTimeMillis()
            pendingCallback = Runnable { fetchWithConsent(activity, listener) }
            if (fetchCompleted) {
                pendingCallback?.run()
                pendingCallback = null
            }
        }

        private fun fetchWithConsent(
            activity: AppCompatActivity,
            listener: AppUpdateDialog.UpdateListener
        ) {
            // Premium users see DebugSettingsDialog first; whatever they choose, ConsentListener
            // then shows AppUpdateDialog with the caller's listener.
            if (ActivityUtils.isPremium(activity)) {
                DebugSettingsDialog.show(
                    activity,
                    ConsentListener(activity, listener)
                )

            } else {
                AppUpdateDialog.show(activity, listener)
            }
        }

        private class ConsentListener(
            private val activity: AppCompatActivity,
            private val listener: AppUpdateDialog.UpdateListener
        ) :
            AppUpdateDialog.UpdateListener {
            /**
             * consented is not read, so the update dialog follows either answer.
             */
            override fun onResult(consented: Boolean) {
                AppUpdateDialog.show(activity, listener)
            }
        }
    }
}
