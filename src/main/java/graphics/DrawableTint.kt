package graphics

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints a drawable with a colour (a colour value, not a resource id).
 */
object DrawableTint {
    /**
     * JvmStatic, so Java callers reach DrawableTint.setTint without going through INSTANCE.
     */
    @JvmStatic
    fun setTint(drawable: Drawable, color: Int) {
        DrawableCompat.setTint(drawable, color)
    }
}
