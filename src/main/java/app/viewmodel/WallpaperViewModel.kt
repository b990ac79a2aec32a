/*
 * Gives the UI two LiveData streams that share no state. The first is a remote wallpaper list,
 * requested once when the view model is built and posted as a success or error Resource. The
 * second is a list of gradient color models that loadModels posts on demand, either the user's
 * saved custom models or the built-in presets filtered by color count. Every update goes through
 * postValue, so results may be delivered from background threads without a main-thread switch.
 */
package app.viewmodel

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordavo.model.WallpaperModel
import com.dordavo.utils.ColorUtils
import com.dordavo.utils.Prefs
import jalnetor.JalneTorModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import res.Colors
import res.Drawables

/**
 * Takes Application instead of a plain context so getColorRes can resolve color resources with a
 * context that outlives any single screen.
 */
class WallpaperViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written only by loadModels, and each call replaces the whole list instead of appending to
     * it.
     */
    private val _colorList = MutableLiveData<List<JalneTorModel>>()
    /**
     * Written only by the Retrofit callbacks in fillWallPaperList, and only once per view model
     * instance because the request is issued once from init.
     */
    private val _wallpaperList: MutableLiveData<app.ui.view.Resource<List<WallpaperModel>>> = MutableLiveData()

    /**
     * Read-only view of the wallpaper result, so observers cannot post their own values.
     */
    val wallpapers: LiveData<app.ui.view.Resource<List<WallpaperModel>>>
        get() = _wallpaperList

    /**
     * Read-only view of the color models; it holds no value until loadModels has run at least
     * once.
     */
    val models: LiveData<List<JalneTorModel>>
        get() = _colorList

    init {
        // Starting the request here means observers subscribing to wallpapers later still receive
        // the last posted result, since LiveData replays its current value to new observers.
        fillWallPaperList()
    }

    /**
     * The coroutine only enqueues the call: enqueue returns at once and Retrofit runs the request
     * on its own thread, so the result arrives through the callback, not the coroutine. Cancelling
     * viewModelScope does not cancel the enqueued call.
     */
    private fun fillWallPaperList() = viewModelScope.launch {
        val call: retrofit2.Call<List<WallpaperModel>> =
            app.wallpaper.WallpaperClient.wallpaperApi.fetchWallpapers()
        call.enqueue(object : retrofit2.Callback<List<WallpaperModel>> {
            override fun onResponse(
                call: retrofit2.Call<List<WallpaperModel>>,
                response: retrofit2.Response<List<WallpaperModel>>
            ) {
                // The body is read before the success check because both conditions below are
                // needed. A 2xx response with no body, for example HTTP 204, yields null here.
                val body: List<WallpaperModel>? = response.body()
                // Only a successful status with a non-null body counts as success. A 200 with an
                // empty body falls through to the error branch.
                if (response.isSuccessful && body != null) {
                    _wallpaperList.postValue(app.ui.view.Resource.Companion.success(body))
                } else {
                    // response.message() is the HTTP reason phrase and can be empty, for example
                    // under HTTP/2, so the error text may be blank. The data slot is null, so
                    // observers keep no stale list.
                    _wallpaperList.postValue(app.ui.view.Resource.Companion.error(response.message(), null))
                }
            }

            // Called for transport failures such as no network, timeouts or body conversion
            // errors. When the Throwable has no message, toString on the null message produces the
            // literal text "null".
            override fun onFailure(call: retrofit2.Call<List<WallpaperModel>>, t: Throwable) {
                _wallpaperList.postValue(
                    app.ui.view.Resource.Companion.error(
                        t.message.toString(),
                        null
                    )
                )
            }
        })
    }


    // Built-in presets: id, number of colors, gradient colors and the preview drawable's key
    private fun addColorItems(colorList: MutableList<JalneTorModel>) {
        // The hundreds digit of each id matches the number of colors passed: 201–208 hold two
        // colors, 301–308 hold three and 401–408 hold four, giving 24 presets. The drawable key is
        // found by reverse lookup on the map's values. find returns the first matching entry, and
        // the !! throws NullPointerException if no entry has that value, aborting the whole
        // loadModels coroutine.
        colorList.add(
            JalneTorModel(
                201, 2, listOf(
                    getColorRes(Colors.COLOR_01),
                    getColorRes(Colors.COLOR_02)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_01 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                202, 2, listOf(
                    getColorRes(Colors.COLOR_03),
                    getColorRes(Colors.COLOR_04)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_02 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                203, 2, listOf(
                    getColorRes(Colors.COLOR_05),
                    getColorRes(Colors.COLOR_06)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_03 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                204, 2, listOf(
                    getColorRes(Colors.COLOR_07),
                    getColorRes(Colors.COLOR_08)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_04 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                205, 2, listOf(
                    getColorRes(Colors.COLOR_09),
                    getColorRes(Colors.COLOR_10)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_05 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                206, 2, listOf(
                    getColorRes(Colors.COLOR_11),
                    getColorRes(Colors.COLOR_12)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_06 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                207, 2, listOf(
                    getColorRes(Colors.COLOR_13),
                    getColorRes(Colors.COLOR_14)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_07 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                208, 2, listOf(
                    getColorRes(Colors.COLOR_15),
                    getColorRes(Colors.COLOR_16)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_08 }!!.key
            )
        );
        // From here the presets switch to three colors, in the same order as the numbered color
        // resources.
        colorList.add(
            JalneTorModel(
                301, 3, listOf(
                    getColorRes(Colors.COLOR_17),
                    getColorRes(Colors.COLOR_18),
                    getColorRes(Colors.COLOR_19)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_09 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                302, 3, listOf(
                    getColorRes(Colors.COLOR_20),
                    getColorRes(Colors.COLOR_21),
                    getColorRes(Colors.COLOR_22)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_10 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                303, 3, listOf(
                    getColorRes(Colors.COLOR_23),
                    getColorRes(Colors.COLOR_24),
                    getColorRes(Colors.COLOR_25)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_11 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                304, 3, listOf(
                    getColorRes(Colors.COLOR_26),
                    getColorRes(Colors.COLOR_27),
                    getColorRes(Colors.COLOR_28)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_12 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                305, 3, listOf(
                    getColorRes(Colors.COLOR_29),
                    getColorRes(Colors.COLOR_30),
                    getColorRes(Colors.COLOR_31)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_13 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                306, 3, listOf(
                    getColorRes(Colors.COLOR_32),
                    getColorRes(Colors.COLOR_33),
                    getColorRes(Colors.COLOR_34)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_14 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                307, 3, listOf(
                    getColorRes(Colors.COLOR_35),
                    getColorRes(Colors.COLOR_36),
                    getColorRes(Colors.COLOR_37)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_15 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                308, 3, listOf(
                    getColorRes(Colors.COLOR_38),
                    getColorRes(Colors.COLOR_39),
                    getColorRes(Colors.COLOR_40)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_16 }!!.key
            )
        );
        // The four-color group begins here. Each preset still resolves its colors eagerly through
        // getColorRes while being built.
        colorList.add(
            JalneTorModel(
                401, 4, listOf(
                    getColorRes(Colors.COLOR_41),
                    getColorRes(Colors.COLOR_42),
                    getColorRes(Colors.COLOR_43),
                    getColorRes(Colors.COLOR_44)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_17 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                402, 4, listOf(
                    getColorRes(Colors.COLOR_45),
                    getColorRes(Colors.COLOR_46),
                    getColorRes(Colors.COLOR_47),
                    getColorRes(Colors.COLOR_48)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_18 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                403, 4, listOf(
                    getColorRes(Colors.COLOR_49),
                    getColorRes(Colors.COLOR_50),
                    getColorRes(Colors.COLOR_51),
                    getColorRes(Colors.COLOR_52)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_19 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                404, 4, listOf(
                    getColorRes(Colors.COLOR_53),
                    getColorRes(Colors.COLOR_54),
                    getColorRes(Colors.COLOR_55),
                    getColorRes(Colors.COLOR_56)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_20 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                405, 4, listOf(
                    getColorRes(Colors.COLOR_57),
                    getColorRes(Colors.COLOR_58),
                    getColorRes(Colors.COLOR_59),
                    getColorRes(Colors.COLOR_60)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_21 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                406, 4, listOf(
                    getColorRes(Colors.COLOR_61),
                    getColorRes(Colors.COLOR_62),
                    getColorRes(Colors.COLOR_63),
                    getColorRes(Colors.COLOR_64)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_22 }!!.key
            )
        );
        colorList.add(
            JalneTorModel(
                407, 4, listOf(
                    getColorRes(Colors.COLOR_65),
                    getColorRes(Colors.COLOR_66),
                    getColorRes(Colors.COLOR_67),
                    getColorRes(Colors.COLOR_68)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_23 }!!.key
            )
        );
        // The last preset; after it the list holds 8 two-color, 8 three-color and 8 four-color
        // entries, in insertion order.
        colorList.add(
            JalneTorModel(
                408, 4, listOf(
                    getColorRes(Colors.COLOR_69),
                    getColorRes(Colors.COLOR_70),
                    getColorRes(Colors.COLOR_71),
                    getColorRes(Colors.COLOR_72)
                ), drawable = ColorUtils.getDrawableMap()
                    .entries.find { it.value == Drawables.DRAWABLE_24 }!!.key
            )
        );
    }

    /**
     * Converts a color resource id into a resolved ARGB int using the application context.
     * ContextCompat.getColor throws Resources.NotFoundException for an id that does not exist.
     */
    private fun getColorRes(c: Int): Int {
        // The stored models therefore carry final color values, not resource ids, so later theme
        // or resource changes do not affect models already built.
        return ContextCompat.getColor(getApplication(), c)
    }

    /**
     * Returns the launched Job. Work runs on Dispatchers.IO because the custom branch reads saved
     * preferences and the preset branch does dozens of resource and map lookups.
     */
    fun loadModels(isCustom: Boolean, count: Int) =
        viewModelScope.launch(Dispatchers.IO) {
            // A new list on every call keeps presets from being added twice when loadModels is
            // called again.
            var modelList = mutableListOf<JalneTorModel>()
            if (isCustom) {
                // If Prefs returns null, nothing is added and an empty list is posted. The count
                // argument is ignored in this branch, so custom models of every size are returned.
                Prefs.getJalneTorModels()?.let { modelList.addAll(it) }
                // With postValue, if two calls post before the main thread runs, observers see
                // only the later list.
                _colorList.postValue(modelList)
            } else {
                // All 24 presets are built before filtering, so every call resolves every color
                // and drawable lookup even when only one group is kept.
                addColorItems(modelList)
                // Keeps only models whose colorCount equals count. A count that matches no preset,
                // such as 0 or 5, posts an empty list rather than leaving the previous value in
                // place.
                _colorList.postValue(modelList.filter { it.colorCount == count })
            }
        }

}
