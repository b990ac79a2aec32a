package app.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valvimex.model.GalleryMedia
import F4.k_2
import M4.f_2
import N4.h_2
import u4.a_2
import w4.q_2

object MediaViewUtils {
    @JvmStatic
    fun View.animateRotate180() {
        animate()
            .setDuration(200)
            .rotation(rotation + 180f)
            .start()
    }

    @JvmStatic
    fun ImageView.loadMediaThumbnail(media: GalleryMedia?) {
        // A null media item leaves the view untouched, keeping whatever image it already showed.
        if (media == null) return

        Glide.with(context)
            .load(media.uri.toString())
            .c0(120)
            .X0(k_2.j())
            .into(this)
    }

    // The placeholder view is shown when loading fails and hidden once the image is ready.
    @JvmStatic
    fun ImageView.loadImageWithPlaceholder(url: String?, placeholder: View?) {
        if (url == null) return

        Glide.with(context)
            .load(url)
            .X0(k_2.j())
            .N0(object : f_2<Drawable> {
                override fun b(
                    e: q_2?,
                    model: Any?,
                    target: h_2<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    placeholder?.visibility = View.VISIBLE
                    // Returning false lets Glide go on to its own error handling for the target.
                    return false
                }

                override fun a(
                    resource: Drawable,
                    model: Any,
                    target: h_2<Drawable>?,
                    dataSource: a_2,
                    isFirstResource: Boolean
                ): Boolean {
                    placeholder?.visibility = View.GONE
                    // Returning false lets Glide still set the drawable on the view.
                    return false
                }
            })
            .into(this)
    }

    fun formatDuration(durationMs: Long): String {
        // Integer division truncates, so 3,725,999 ms gives 3725 s, shown as 01:02:05.
        val seconds = durationMs / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60

        // Hours are not wrapped at 24, so they can run past two digits.
        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }
}
