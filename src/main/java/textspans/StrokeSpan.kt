package textspans

import E0.X_2
import E0.b2_2
import E0.c2_2
import G0.g_2
import G0.j_2
import G0.k_2

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

// Applies a fill or stroke draw style to the text paint
class StrokeSpan(
    private val style: g_2,
) : CharacterStyle(), UpdateAppearance {

    // Convert cap style to Android Paint.Cap
    private fun capStyle(style: Int): Paint.Cap = with(b2_2.a) {
        // Values matching none of the three cases fall back to BUTT.
        when {
            b2_2.e(style, a()) -> Paint.Cap.BUTT
            b2_2.e(style, b()) -> Paint.Cap.ROUND
            b2_2.e(style, c()) -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    // Convert join style to Android Paint.Join
    private fun joinStyle(style: Int): Paint.Join = with(c2_2.a) {
        // Values matching none of the three cases fall back to MITER.
        when {
            c2_2.e(style, b()) -> Paint.Join.MITER
            c2_2.e(style, c()) -> Paint.Join.ROUND
            c2_2.e(style, a()) -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }

    // This is called when the text is being drawn
    override fun updateDrawState(paint: TextPaint?) {
        // Style types other than j_2.a and k_2 leave the paint untouched.
        when (style) {
            j_2.a -> {
                paint?.style = Paint.Style.FILL
            }
            is k_2 -> {
                paint?.style = Paint.Style.STROKE
                paint?.strokeWidth = style.e()
                paint?.strokeMiter = style.c()
                paint?.strokeJoin = joinStyle(style.b())
                paint?.strokeCap = capStyle(style.a())
                // A null d() sets the path effect to null, so none from an earlier span is kept.
                paint?.pathEffect = style.d()?.let { X_2.a(it) }
            }
        }
    }
}
