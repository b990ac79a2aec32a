package com.gardeza.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The layer over the camera preview that detection results refer to. The kiss screen draws no
 * results on it, so it keeps nothing of the analysed images.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Does nothing: no results are drawn here, so the image size and flip are not kept.
     */
    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {}
}
