// Stands in for the edmodo cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper, not
// served): hands on to the served CanHub cropper (com.canhub.cropper.CropImageView), which it holds.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout

class CropImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val cropper = com.canhub.cropper.CropImageView(context, null)

    init {
        addView(cropper, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Loads the image in the background and shows it. */
    fun setImageUriAsync(uri: Uri) = cropper.setImageUriAsync(uri)

    /** Fixes the crop window to this aspect ratio. */
    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) = cropper.setAspectRatio(aspectRatioX, aspectRatioY)

    fun setAutoZoomEnabled(autoZoomEnabled: Boolean) {
        cropper.isAutoZoomEnabled = autoZoomEnabled
    }

    var rotatedDegrees: Int
        get() = cropper.rotatedDegrees
        set(value) {
            cropper.rotatedDegrees = value
        }

    /** The cropped part of the image, rotated as shown; null while no image is loaded. */
    val croppedImage: Bitmap?
        get() = cropper.getCroppedImage()
}
