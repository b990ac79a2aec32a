/*
 * Checks that text geometry and indent values are equal by their content, and that TextMotion
 * names only its two presets.
 */
package text.style

import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class TextValuesTest {
    @Test
    fun valuesCompareByContentAndMotionNamesOnlyItsPresets() {
        assertEquals(TextGeometricTransform.identity, TextGeometricTransform())
        assertNotEquals(TextGeometricTransform(1f, 0f), TextGeometricTransform(0f, 1f))
        assertEquals(TextIndent.zero, TextIndent(0.sp, 0.sp))

        assertEquals("TextMotion.Static", TextMotion(TextMotion.Linearity.fontHinting, false).toString())
        assertEquals("TextMotion.Animated", TextMotion(TextMotion.Linearity.linear, true).toString())
        // Linear with animation off matches neither preset, so it prints Invalid.
        assertEquals("Invalid", TextMotion(TextMotion.Linearity.linear, false).toString())
    }
}
