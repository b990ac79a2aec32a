/*
 * Kotlin extension helpers for rotating views and loading images with Glide, plus a duration
 * formatter. The image helpers return early on null input. Otherwise they start an asynchronous
 * Glide request tied to the view's context, with a cross-fade. loadImageWithPlaceholder also shows
 * or hides a second view from Glide's result callbacks.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valvimex.model.GalleryMedia
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

object MediaViewUtils {
    @JvmStatic
    fun View.animateRotate180() {
        // The rotation is added to the current value, so repeated calls keep turning by half a
        // turn (0, 180, 360) instead of toggling back.
        animate()
            .setDuration(200)
            .rotation(rotation + 180f)
            .start()
    }

    @JvmStatic
    fun ImageView.loadMediaThumbnail(media: GalleryMedia?) {
        if (media == null) return

        Glide.with(context)
            .load(media.uri.toString())
            .override(120)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
    }

    // The placeholder view is shown when loading fails and hidden once the image is ready.
    @JvmStatic
    fun ImageView.loadImageWithPlaceholder(url: String?, placeholder: View?) {
        if (url == null) return

        Glide.with(context)
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    placeholder?.visibility = View.VISIBLE
                    // Returning false lets Glide carry on with its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    placeholder?.visibility = View.GONE
                    // Returning false lets Glide still set the drawable on this ImageView.
                    return false
                }
            })
            .into(this)
    }

    /**
     * Integer division drops leftover milliseconds, and hours are not wrapped at 24. Example:
     * 3_725_000 ms gives 3725 s, then 1 h, 125 / 60 = 2 min and 5 s, so the result is "01:02:05".
     */
    fun formatDuration(durationMs: Long): String {
        val seconds = durationMs / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60

        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }
}
