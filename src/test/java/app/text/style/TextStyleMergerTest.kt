/*
 * Tests text-style merging, density defaults, platform paragraph styles and placeholders. merge
 * returns the same style when each argument is unset or equal to the style's value; otherwise it
 * returns a new style that takes only the differing arguments. withDensity replaces unset fields
 * with fallback values. A platform-style merge takes the other style whole. A placeholder needs
 * both sizes specified and compares by value.
 */
package app.text.style

import androidx.compose.ui.unit.Density
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import text.style.LineBreak
import text.style.TextAlign
import text.style.TextDecoration
import text.style.TextDirection
import text.style.TextIndent
import text.style.TextMotion
import ui.unit.TextUnitUtils

class TextStyleMergerTest {
    /**
     * The unspecified text-unit value, passed wherever a size is left unset.
     */
    private val unset = TextUnitUtils.unspecifiedValue
    private val style = TextStyle(
        TextDecoration.fallback, TextAlign.start, unset, null, PlatformParagraphStyle(), null,
        TextDirection.content, LineBreak.unspecified, TextMotion.staticMotion
    )

    /**
     * Calls merge with every argument unset or at its default except the two given; None, default,
     * unspecified and null all leave the style's own value in place.
     */
    private fun merge(platformStyle: PlatformParagraphStyle? = null, motion: TextMotion? = null) = TextStyleMerger.merge(
        style, TextDecoration.None, TextAlign.default, unset, null, platformStyle, null,
        TextDirection.unspecified, LineBreak.unspecified, motion
    )

    @Test
    fun mergeKeepsTheStyleUnlessASetArgumentDiffers() {
        assertSame(style, merge())
        // A motion equal to the style's own still gives back the same instance.
        assertSame(style, merge(motion = TextMotion.staticMotion))

        val merged = merge(platformStyle = PlatformParagraphStyle(true), motion = TextMotion.animatedMotion)
        assertEquals(TextMotion.animatedMotion, merged.motion)
        assertEquals(PlatformParagraphStyle(true), merged.platformStyle)
        // Fields that were not passed keep the original style's values.
        assertEquals(listOf(TextDecoration.fallback, TextAlign.start, TextDirection.content),
            listOf(merged.decoration, merged.textAlign, merged.direction))
    }

    @Test
    fun withDensityFillsTheUnsetFields() {
        val bare = TextStyle(TextDecoration.None, TextAlign.default, unset, null, null, null,
            TextDirection.unspecified, LineBreak.unspecified, null)
        val filled = TextStyleMerger.withDensity(bare, Density(1f))
        assertEquals(listOf(TextDecoration.fallback, TextAlign.start, TextDirection.content, LineBreak.simple),
            listOf(filled.decoration, filled.textAlign, filled.direction, filled.lineBreak))
        assertEquals(TextIndent.zero, filled.textIndent)
        assertEquals(TextMotion.staticMotion, filled.motion)
    }

    @Test
    fun platformStyleMergeTakesTheOtherWhole() {
        val a = PlatformParagraphStyle()
        val b = PlatformParagraphStyle(true)
        // A platform style built without arguments equals one built with false.
        assertEquals(PlatformParagraphStyle(false), a)
        assertSame(b, a.mergeWith(b))
        assertSame(a, a.mergeWith(null))
    }

    @Test
    fun placeholderNeedsBothSizes() {
        // The raw bits of 12f go in the low 32 bits and bit 32 is set on top, which makes a
        // specified text-unit value that the placeholder accepts.
        val sp12 = 0x100000000L or java.lang.Float.floatToRawIntBits(12f).toLong()
        val error = assertThrows(IllegalArgumentException::class.java) {
            Placeholder(unset, unset, PlaceholderVerticalAlign.Top)
        }
        assertEquals("width cannot be TextUnit.Unspecified", error.message)
        // A specified width with an unset height is refused as well.
        assertThrows(IllegalArgumentException::class.java) { Placeholder(sp12, unset, PlaceholderVerticalAlign.Top) }

        val a = Placeholder(sp12, sp12, PlaceholderVerticalAlign.Center)
        val b = Placeholder(sp12, sp12, PlaceholderVerticalAlign.Center)
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        // Vertical alignment is part of equality.
        assertNotEquals(a, Placeholder(sp12, sp12, PlaceholderVerticalAlign.Top))
    }
}
