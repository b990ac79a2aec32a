package textspans

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

// Applies a fill or stroke draw style to the text paint
class StrokeSpan(
    private val style: DrawStyle,
) : CharacterStyle(), UpdateAppearance {

    // Convert cap style to Android Paint.Cap
    private fun capStyle(style: StrokeCap): Paint.Cap = with(StrokeCap) {
        // Values matching none of the three cases fall back to BUTT.
        when {
            style == Butt -> Paint.Cap.BUTT
            style == Round -> Paint.Cap.ROUND
            style == Square -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    // Convert join style to Android Paint.Join
    private fun joinStyle(style: StrokeJoin): Paint.Join = with(StrokeJoin) {
        // Values matching none of the three cases fall back to MITER.
        when {
            style == Miter -> Paint.Join.MITER
            style == Round -> Paint.Join.ROUND
            style == Bevel -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }

    // This is called when the text is being drawn
    override fun updateDrawState(paint: TextPaint?) {
        // Style types other than Fill and Stroke leave the paint untouched.
        when (style) {
            Fill -> {
                paint?.style = Paint.Style.FILL
            }
            is Stroke -> {
                paint?.style = Paint.Style.STROKE
                paint?.strokeWidth = style.width
                paint?.strokeMiter = style.miter
                paint?.strokeJoin = joinStyle(style.join)
                paint?.strokeCap = capStyle(style.cap)
                // A null pathEffect sets the path effect to null, so none from an earlier span is kept.
                paint?.pathEffect = style.pathEffect?.asAndroidPathEffect()
            }
        }
    }
}
