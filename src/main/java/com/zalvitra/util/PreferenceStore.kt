/*
 * Wraps one private SharedPreferences file with static accessors for booleans, ints, strings and
 * string maps stored as JSON text. One of the two init methods must run before any accessor,
 * because prefs is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 * Writes use apply, so later reads see them at once while the disk write happens in the
 * background.
 */
package com.zalvitra.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object PreferenceStore {

    private const val PREFS_NAME = "color_call_shared_pref"

    private const val SET_AS_ZALVITRA_KEY = "set_as_color_call_key"

    private lateinit var prefs: SharedPreferences

    fun initFromActivity(activity: Activity) {
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun initFromContext(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getSetAsZalviTraCount(): Int = getInt(SET_AS_ZALVITRA_KEY, 0)

    @JvmStatic
    fun incrementSetAsZalviTraCount() {
        putInt(SET_AS_ZALVITRA_KEY, getInt(SET_AS_ZALVITRA_KEY, 0) + 1)
    }

    @JvmStatic
    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String, default: Int) = prefs.getInt(key, default)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String, default: String) = prefs.getString(key, default) ?: ""

    @JvmStatic
    fun setString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * A missing or blank value gives an empty map; stored text that is not a JSON object of
     * strings makes Gson throw.
     */
    @JvmStatic
    fun getMap(key: String): HashMap<String, String> {
        val json = prefs.getString(key, null)
        if (json.isNullOrBlank()) return HashMap()
        val type = object : com.google.gson.reflect.TypeToken<HashMap<String, String>>() {}.type
        return Gson().fromJson(json, type)
    }

    @JvmStatic
    fun setMap(key: String, map: HashMap<String, String>) {
        // Stores the map as JSON text, which getMap parses back into a HashMap.
        val json = GsonBuilder().create().toJson(map)
        prefs.edit().putString(key, json).apply()
    }
}
