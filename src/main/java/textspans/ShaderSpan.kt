package textspans

import D0.m_2
import E0.W1_2
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import text.h_2
import l0.f1_2

class ShaderSpan(
    val brush: W1_2,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {

    private val sizeState = f1_2.g(m_2.c(m_2.b.a()), null, 2, null)

    private val shaderState = f1_2.b {
        // For this fixed value, or when m_2.k(size) holds, no shader is built.
        if (size == 9205357640488583168L || m_2.k(size)) {
            null
        } else {
            brush.b(size)
        }
    }

    var size: Long
        get() = (sizeState.value as m_2).m()
        set(value) {
            sizeState.value = m_2.c(value)
        }

    override fun updateDrawState(paint: TextPaint) {
        h_2.a(paint, alpha)
        // A null shader removes any shader already set on the paint.
        paint.shader = shaderState.value
    }
}
