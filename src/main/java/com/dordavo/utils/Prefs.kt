package com.dordavo.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jalnetor.JalneTorModel
import res.Colors

/**
 * The edge lighting settings, in the preferences file "edge_ledge_shared_pref" that EdgeView (and
 * the live wallpaper) listen to: the sliders' int values, the flags, the selected model, the
 * unlocked colours and wallpapers, the user's own models and the custom-edge palette. Models and
 * lists are stored as JSON.
 */
object Prefs {
    private const val FILE = "edge_ledge_shared_pref"
    private const val SELECTED_MODEL = "edge_ledge_selected_model"
    private const val UNLOCKED_COLORS = "edge_ledge_unlocked_colors"
    private const val UNLOCKED_WALLPAPERS = "edge_ledge_unlocked_wallpapers"
    private const val TOGGLE_AD_SHOWN = "edge_ledge_toggle_ad_shown"
    private const val CUSTOM_MODELS = "edge_ledge_custom_models"
    private const val PALETTE = "edge_ledge_palette"

    private val gson = Gson()
    /**
     * Any member read before init() throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    private lateinit var prefs: SharedPreferences

    /** Must run before any other member. */
    fun init(context: Context) {
        // The application context, so this object never holds on to an activity.
        appContext = context.applicationContext
        prefs = appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    /**
     * apply() writes in the background; listeners on the file are told of the change.
     */
    @JvmStatic
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * Stored as JSON of the whole model; renaming its fields leaves old stored values unreadable
     * as before.
     */
    @JvmStatic
    fun setSelectedModel(model: JalneTorModel) = prefs.edit().putString(SELECTED_MODEL, gson.toJson(model)).apply()

    /**
     * The model last selected; before any selection, the first two-colour preset (id 201, the
     * first item of the default tab).
     */
    @JvmStatic
    fun getLastSelectedEdgeModel(): JalneTorModel =
        prefs.getString(SELECTED_MODEL, null)?.let { gson.fromJson(it, JalneTorModel::class.java) }
            ?: JalneTorModel(
                201, 2,
                listOf(ContextCompat.getColor(appContext, Colors.COLOR_01), ContextCompat.getColor(appContext, Colors.COLOR_02)),
                drawable = 1
            )

    /** Ids of the colour models unlocked by the user; null when none was ever unlocked. */
    @JvmStatic
    fun getUnlockedColors(): MutableList<Int>? = readList(UNLOCKED_COLORS, object : TypeToken<ArrayList<Int>>() {})

    @JvmStatic
    fun setUnlockedColors(ids: List<Int>) = writeJson(UNLOCKED_COLORS, ids)

    /** Original URLs of the wallpapers unlocked by the user; null when none was ever unlocked. */
    @JvmStatic
    fun getUnlockedWallpapers(): MutableList<String>? = readList(UNLOCKED_WALLPAPERS, object : TypeToken<ArrayList<String>>() {})

    @JvmStatic
    fun setUnlockedWallpapers(urls: List<String>) = writeJson(UNLOCKED_WALLPAPERS, urls)

    @JvmStatic
    fun isToggleAdShown(): Boolean = prefs.getBoolean(TOGGLE_AD_SHOWN, false)

    /**
     * Only ever set to true here; nothing in this object resets it.
     */
    @JvmStatic
    fun setToggleAdShown() = prefs.edit().putBoolean(TOGGLE_AD_SHOWN, true).apply()

    /** The user's own models, in the order created; null when none was ever saved. */
    @JvmStatic
    fun getJalneTorModels(): List<JalneTorModel>? = readList(CUSTOM_MODELS, object : TypeToken<ArrayList<JalneTorModel>>() {})

    @JvmStatic
    fun saveJalneTorModels(models: List<JalneTorModel>) = writeJson(CUSTOM_MODELS, models)

    /**
     * The custom-edge palette: four colours and their four stops; before any save, the custom-edge
     * screen's own starting values.
     */
    @JvmStatic
    fun getPaletteSettings(): Pair<List<Int>, List<Float>> {
        // Gson reads every JSON number as Double, whatever was written.
        val values = readList(PALETTE, object : TypeToken<ArrayList<Double>>() {})
            ?: return Pair(
                listOf(0xFF1442CB.toInt(), 0xFF27B531.toInt(), 0xFFD8B506.toInt(), 0xFFFB621F.toInt()),
                listOf(0.09465055f, 0.51902664f, 0.7164201f, 0.8819176f)
            )
        // Even indexes are colours and odd ones stops, so [c1, s1, c2, s2, ...] splits into four
        // colours and four stops; colours return to Int through Long.
        return Pair(values.filterIndexed { i, _ -> i % 2 == 0 }.map { it.toLong().toInt() },
            values.filterIndexed { i, _ -> i % 2 == 1 }.map { it.toFloat() })
    }

    /** Stored as interleaved colour and stop pairs. */
    @JvmStatic
    fun savePaletteSettings(c1: Int, s1: Float, c2: Int, s2: Float, c3: Int, s3: Float, c4: Int, s4: Float) =
        writeJson(PALETTE, listOf<Number>(c1, s1, c2, s2, c3, s3, c4, s4))

    /**
     * Null when the key was never written.
     */
    private fun <T> readList(key: String, type: TypeToken<ArrayList<T>>): ArrayList<T>? =
        prefs.getString(key, null)?.let { gson.fromJson(it, type.type) }

    private fun writeJson(key: String, value: Any) = prefs.edit().putString(key, gson.toJson(value)).apply()
}
