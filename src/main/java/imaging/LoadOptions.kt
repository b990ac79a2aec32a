package imaging

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/**
 * Glide options of the call-screen lists: a bitmap transformation (rounded corners), and the mode of
 * a category image: the gallery entry's icon is fitted whole, the others keep the options set before.
 */
class LoadOptions {
    /**
     * fitCenter scales the whole image into the view, keeping its aspect ratio, without cropping.
     */
    fun galleryMode(): RequestOptions = RequestOptions().fitCenter()

    /**
     * Empty options add nothing, so the options set before them stay.
     */
    fun defaultMode(): RequestOptions = RequestOptions()

    companion object {
        @JvmStatic
        fun forTransform(transformation: Transformation<Bitmap>): RequestOptions =
            RequestOptions.bitmapTransform(transformation)
    }
}
