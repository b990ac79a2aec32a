// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry
// does not serve. It keeps the defaults that the app sets and serves them; a fetch completes with
// no remote values, so nothing is ever activated.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

class FirebaseRemoteConfig private constructor() {
    private val defaults = LinkedHashMap<String, String>()
    private val remote = LinkedHashMap<String, String>()
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void> {
        defaults.clear()
        values.forEach { (k, v) -> defaults[k] = v.toString() }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(value: FirebaseRemoteConfigSettings): Task<Void> {
        settings = value
        return Tasks.forResult(null)
    }

    /** Completes with false: there is no server here, so no fetched values become active. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getValue(key: String): FirebaseRemoteConfigValue = when {
        key in remote -> Value(remote.getValue(key), VALUE_SOURCE_REMOTE)
        key in defaults -> Value(defaults.getValue(key), VALUE_SOURCE_DEFAULT)
        else -> Value("", VALUE_SOURCE_STATIC)
    }

    fun getString(key: String): String = getValue(key).asString()
    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()
    fun getLong(key: String): Long = getValue(key).asLong()
    fun getDouble(key: String): Double = getValue(key).asDouble()

    fun getKeysByPrefix(prefix: String): Set<String> =
        (defaults.keys + remote.keys).filter { it.startsWith(prefix) }.toSortedSet()

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = (defaults.keys + remote.keys).associateWith { getValue(it) }

    private class Value(private val raw: String, override val source: Int) : FirebaseRemoteConfigValue {
        override fun asString() = raw
        /**
         * An unrecognised string gives false here, and the two lines below give 0 for unparsable
         * text, where Firebase's value throws IllegalArgumentException; Firebase also trims the
         * text before reading it.
         */
        override fun asBoolean() = raw.lowercase() in setOf("1", "true", "t", "yes", "y", "on")
        override fun asLong() = raw.toLongOrNull() ?: 0L
        override fun asDouble() = raw.toDoubleOrNull() ?: 0.0
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2

        private val shared by lazy { FirebaseRemoteConfig() }

        /**
         * This needs no initialized FirebaseApp, unlike Firebase's getInstance, which throws
         * IllegalStateException without one.
         */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

interface FirebaseRemoteConfigValue {
    fun asString(): String
    fun asBoolean(): Boolean
    fun asLong(): Long
    fun asDouble(): Double
    val source: Int
}

class FirebaseRemoteConfigSettings private constructor(
    val minimumFetchIntervalInSeconds: Long,
    val fetchTimeoutInSeconds: Long
) {
    class Builder {
        private var interval = 43200L
        private var timeout = 60L
        /**
         * Negative durations, here and in setFetchTimeoutInSeconds, are kept as given; Firebase's
         * builder throws IllegalArgumentException for them.
         */
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { interval = seconds }
        fun setFetchTimeoutInSeconds(seconds: Long) = apply { timeout = seconds }
        fun build() = FirebaseRemoteConfigSettings(interval, timeout)
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
