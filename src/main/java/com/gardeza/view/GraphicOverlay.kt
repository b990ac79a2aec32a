package com.gardeza.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The layer over the camera preview that detection results refer to: it keeps the size of the
 * analysed images and whether they are mirrored (front camera).
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var imageWidth = 0
    private var imageHeight = 0
    private var isImageFlipped = false

    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        isImageFlipped = isFlipped
        postInvalidate()
    }
}
