package textspans

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.roundToInt

class ShaderSpan(
    val brush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {

    private val sizeState = mutableStateOf(Size.Unspecified)

    private val shaderState = derivedStateOf {
        // For the unspecified size, or when the size is empty, no shader is built.
        if (size == Size.Unspecified || size.isEmpty()) {
            null
        } else {
            brush.createShader(size)
        }
    }

    var size: Size
        get() = sizeState.value
        set(value) {
            sizeState.value = value
        }

    override fun updateDrawState(paint: TextPaint) {
        // A NaN alpha leaves the paint's alpha as it is.
        if (!alpha.isNaN()) paint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
        // A null shader removes any shader already set on the paint.
        paint.shader = shaderState.value
    }
}
