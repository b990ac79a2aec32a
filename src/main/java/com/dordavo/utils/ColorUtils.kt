package com.dordavo.utils

import res.Drawables

/**
 * The preview images of the built-in colour presets under stable keys: a model stores the key, so
 * its image survives a new build's resource ids.
 */
object ColorUtils {
    /**
     * Keys start at 1: the first drawable is key 1, the 24th key 24; the order here fixes each
     * key, so entries can only be appended.
     */
    private val drawableMap: Map<Int, Int> = listOf(
        Drawables.DRAWABLE_01, Drawables.DRAWABLE_02, Drawables.DRAWABLE_03, Drawables.DRAWABLE_04,
        Drawables.DRAWABLE_05, Drawables.DRAWABLE_06, Drawables.DRAWABLE_07, Drawables.DRAWABLE_08,
        Drawables.DRAWABLE_09, Drawables.DRAWABLE_10, Drawables.DRAWABLE_11, Drawables.DRAWABLE_12,
        Drawables.DRAWABLE_13, Drawables.DRAWABLE_14, Drawables.DRAWABLE_15, Drawables.DRAWABLE_16,
        Drawables.DRAWABLE_17, Drawables.DRAWABLE_18, Drawables.DRAWABLE_19, Drawables.DRAWABLE_20,
        Drawables.DRAWABLE_21, Drawables.DRAWABLE_22, Drawables.DRAWABLE_23, Drawables.DRAWABLE_24,
    ).mapIndexed { index, drawable -> index + 1 to drawable }.toMap()

    /** Key (1 to 24) to drawable resource id. */
    fun getDrawableMap(): Map<Int, Int> = drawableMap
}
