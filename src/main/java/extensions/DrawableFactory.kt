package extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import graphics.DrawableTint

/**
 * Button and panel backgrounds recoloured from a colour resource. The drawable is mutated, so the
 * shared resource keeps its own colour.
 */
object DrawableFactory {

    /**
     * solid fills a shape with the colour, stroke outlines it (1dp); a drawable that is not a shape
     * is tinted when solid.
     */
    @JvmStatic
    @JvmOverloads
    fun create(
        context: Context,
        @DrawableRes drawableRes: Int,
        @ColorRes colorRes: Int,
        solid: Boolean = true,
        stroke: Boolean = false
    ): Drawable {
        val color = ContextCompat.getColor(context, colorRes)
        // mutate() comes first so recolouring leaves other users of the shared resource unchanged.
        // An unknown drawable id throws here.
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!.mutate()
        if (drawable is GradientDrawable) {
            if (solid) drawable.setColor(color)
            // The width is the density truncated to whole pixels, with a floor of 1. For example,
            // density 2.75 gives 2 px and density 0.75 gives 1 px.
            if (stroke) drawable.setStroke(context.resources.displayMetrics.density.toInt().coerceAtLeast(1), color)
        } else if (solid) {
            DrawableTint.setTint(drawable, color)
        }
        return drawable
    }

    /**
     * This form gives a solid fill and no stroke.
     */
    @JvmStatic
    fun createDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable =
        create(context, drawableRes, colorRes)

    @JvmStatic
    fun createSolidDrawable(
        context: Context,
        @DrawableRes drawableRes: Int,
        @ColorRes colorRes: Int,
        solid: Boolean,
        stroke: Boolean
    ): Drawable = create(context, drawableRes, colorRes, solid, stroke)

    /** The project's utils.ColorUtils.isDark, under the name the exit sheet calls. */
    @JvmStatic
    fun isDark(color: Int, threshold: Double): Boolean = utils.ColorUtils.isDark(color, threshold)
}
