package app.cropper.res

import com.selvevik.allinone.android2023.R

/**
 * The cropper's own layout (app.cropper.databinding.CropImageViewBinding); not named
 * crop_image_view, which would replace the layout that the CanHub view inflates inside itself.
 */
object LayoutIds {
    /**
     * A const, so its value is copied into every caller when they are compiled.
     */
    const val crop_image_view = R.layout.cropper_image_view
}
