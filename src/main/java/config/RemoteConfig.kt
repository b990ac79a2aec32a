/*
 * Answers typed config lookups as one shared instance and keeps a locally stored ads switch. Each
 * getter asks the registered FlagSource overrides in the order they were added and returns the
 * first non-null answer. Otherwise it reads Firebase Remote Config. It uses the map held by
 * RemoteConfigManager instead when the user is premium or when Firebase has only its static
 * fallback for the key. Premium status and the ads switch are read once, when the first caller
 * builds the instance.
 */
package config

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.remoteConfig
import utils.ActivityUtils

/**
 * 远程配置
 *
 */
class RemoteConfig private constructor(context: Context) {

    /**
     * An override layer: each getter returns null for keys it does not set, so the lookup falls
     * through to the next source and finally to Firebase.
     */
    interface FlagSource {
        fun getBoolean(key: String): Boolean?
        fun getInt(key: String): Int?
        fun getString(key: String): String?
        fun getDouble(key: String): Double?
        fun getName(): String
    }

    private val tagPrefix = "CONFIG_"
    private val premium: Boolean = ActivityUtils.isPremium(context)
    private val prefs: SharedPreferences = context.getSharedPreferences("premium_ads_enabled", Context.MODE_PRIVATE)
    /**
     * Defaults to true when nothing is stored; setAdsEnabled keeps this field and the prefs entry
     * in step.
     */
    private var adsEnabled: Boolean = prefs.getBoolean("ads_enabled", true)

    private val overriddenKeys = LinkedHashSet<String>()
    private val sources: MutableList<FlagSource> = mutableListOf()

    /**
     * Sources are told apart by getName, so a second source with a name already taken is dropped.
     * Premium users never get any source, so their lookups go straight to Firebase and the cached
     * defaults.
     */
    fun addSource(p: FlagSource) {
        if (premium) return
        if (!overriddenKeys.contains(p.getName())) {
            overriddenKeys.add(p.getName())
            sources.add(p)
        }
    }

    fun getAdsEnabled(): Boolean = adsEnabled

    fun areAdsEnabled(): Boolean = adsEnabled

    /** True once the first fetch has finished, whatever its result. */
    fun isReady(): Boolean = RemoteConfigManager.fetchCompleted

    fun isEnabled(key: String): Boolean = getBoolean(key)

    fun getBoolean(key: String): Boolean {
        sources.forEach {
            it.getBoolean(key)?.let { v ->
                Log.d(tagPrefix, "$key : $v (from:${it.getName()})")
                return v
            }
        }

        val value = Firebase.remoteConfig.getBoolean(key)
        // VALUE_SOURCE_STATIC means Firebase has neither a fetched nor an in-app default for the
        // key and returns its type's fallback, so the map cached by RemoteConfigManager is tried
        // instead. For premium users that map wins whenever it holds the key.
        val normal = getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC
        Log.d(tagPrefix, "$key : $value")

        if (premium || normal)
            RemoteConfigManager.getDefaults()?.get(key)?.let {
                return it as Boolean
            }
        return value
    }

    fun getDouble(key: String): Double {
        sources.forEach {
            it.getDouble(key)?.let { v ->
                Log.d(tagPrefix, "$key : $v (from:${it.getName()})")
                return v
            }
        }

        var value = Firebase.remoteConfig.getDouble(key)
        val normal = getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC
        Log.d(tagPrefix, "$key : $value")

        if (premium || normal)
            RemoteConfigManager.getDefaults()?.get(key)?.let {
                // The cached default for a key read here must be a Double, or the cast throws
                // ClassCastException.
                value = it as Double
            }
        return value
    }

    fun getInt(key: String): Int {
        sources.forEach {
            it.getInt(key)?.let { v ->
                Log.d(tagPrefix, "$key : $v (from:${it.getName()})")
                return v
            }
        }

        // Firebase stores whole numbers as Long, and toInt keeps only the low 32 bits. The cached
        // default must be an Int, or the cast below throws.
        var value = Firebase.remoteConfig.getLong(key).toInt()
        val normal = getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC
        Log.d(tagPrefix, "$key : $value")

        if (premium || normal)
            RemoteConfigManager.getDefaults()?.get(key)?.let {
                value = it as Int
            }
        return value
    }

    fun getString(key: String): String {
        sources.forEach {
            it.getString(key)?.let { v ->
                Log.d(tagPrefix, "$key : $v (from:${it.getName()})")
                return v
            }
        }

        var value = Firebase.remoteConfig.getString(key)
        val normal = getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC
        Log.d(tagPrefix, "$key : $value")

        if (premium || normal)
            RemoteConfigManager.getDefaults()?.get(key)?.let {
                // The cached default must be a String for the cast to succeed.
                value = it as String
            }
        return value
    }

    fun getStringValue(key: String): String = getString(key)

    /** The app key that the remote value under key holds. */
    fun getAppKey(key: String): String = getString(key)

    fun getValue(key: String): FirebaseRemoteConfigValue =
        Firebase.remoteConfig.getValue(key)

    fun setAdsEnabled(enabled: Boolean) {
        if (adsEnabled != enabled) {
            // Writes only when the value changes; apply() saves in the background.
            prefs.edit().putBoolean("ads_enabled", enabled).apply()
            adsEnabled = enabled
        }
    }

    companion object {
        @Volatile
        private var instance: RemoteConfig? = null

        /**
         * Double-checked locking: the context from the first call builds the only instance, and
         * contexts passed later are ignored.
         */
        @JvmStatic
        operator fun get(context: Context): RemoteConfig =
            instance ?: synchronized(this) {
                instance ?: RemoteConfig(context).also {
                    instance = it
                }
            }

        @JvmStatic
        fun getInstance(context: Context): RemoteConfig = get(context)

        @JvmStatic
        fun forActivity(context: Context): RemoteConfig = get(context)
    }
}
