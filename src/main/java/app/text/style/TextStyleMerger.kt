/*
 * Combines a TextStyle with individual overrides and fills in defaults for unset fields. merge
 * treats None, default, unspecified and null as "keep the current value". It returns the same
 * instance when no override differs, and otherwise builds a new TextStyle field by field.
 * withDensity replaces unset decoration, alignment, indent, direction, line break and motion with
 * fixed fallbacks.
 */
package app.text.style

import androidx.compose.ui.unit.Density
import text.style.LineBreak
import text.style.TextAlign
import text.style.TextDecoration
import text.style.TextDirection
import text.style.TextGeometricTransform
import text.style.TextIndent
import text.style.TextMotion
import ui.unit.TextUnit
import ui.unit.TextUnitUtils

object TextStyleMerger {
    private val Unspecified = TextUnitUtils.unspecifiedValue
    /**
     * Because these sentinel values mean "keep", merge cannot set a field back to None, default,
     * unspecified or null.
     */
    fun merge(
        style: TextStyle,
        decoration: Int,
        align: Int,
        size: Long, textIndent: TextIndent?, platformStyle: PlatformParagraphStyle?, geometric: TextGeometricTransform?, direction: Int, lineBreak: Int, motion: TextMotion?
    ): TextStyle {
        // Nothing would change, so the original style is returned as is
        if ((decoration == TextDecoration.None || decoration == style.decoration)
            && (TextUnit.isUnspecified(size) || TextUnitUtils.equal(size, style.fontSize))
            && (textIndent == null || textIndent == style.textIndent)
            && (align == TextAlign.default || align == style.textAlign)
            && (platformStyle == null || platformStyle == style.platformStyle)
            && (geometric == null || geometric == style.geometric)
            && (direction == TextDirection.unspecified || direction == style.direction)
            && (lineBreak == LineBreak.unspecified || lineBreak == style.lineBreak)
            && (motion == null || motion == style.motion)
        ) return style

        // Example: align set to TextAlign.default together with a new size gives the old alignment
        // and the new size; every other field follows the same override-or-keep rule.
        return TextStyle(
            decoration.takeIf { it != TextDecoration.None } ?: style.decoration,

            align.takeIf { it != TextAlign.default } ?: style.textAlign,

            size.takeIf { !TextUnit.isUnspecified(it) }?: style.fontSize,
            textIndent ?: style.textIndent,
            mergeParagraphStyle(style, platformStyle),
            geometric ?: style.geometric,
            direction.takeIf { it != TextDirection.unspecified }?: style.direction,
            lineBreak.takeIf { it != LineBreak.unspecified }?: style.lineBreak,
            motion ?: style.motion
        )
    }

    /**
     * A null on either side yields the other side; when both are present, mergeWith makes other
     * win, so the result is other whenever other is non-null.
     */
    private fun mergeParagraphStyle(
        style: TextStyle,
        other: PlatformParagraphStyle?
    ) =
        when {
            style.platformStyle == null -> other
            other == null -> style.platformStyle
            else -> style.platformStyle.mergeWith(other)
        }

    fun withDensity(style: TextStyle, density: Density): TextStyle {
        val decoration = style.decoration.takeIf { it != TextDecoration.None } ?: TextDecoration.fallback
        val align = resolveAlign(density, style.textAlign)
        // A set size is kept, and an unspecified size stays unspecified.
        val fontSize = style.fontSize.takeIf {
            !TextUnit.isUnspecified(it)
        } ?: Unspecified
        // A missing indent becomes TextIndent.zero, so the result never has a null indent.
        val textIndent = style.textIndent ?: TextIndent.zero
        val direction = style.direction.takeIf { it != TextDirection.unspecified } ?: TextDirection.content
        val lineBreak = style.lineBreak.takeIf { it != LineBreak.unspecified } ?: LineBreak.simple
        val motion = style.motion ?: TextMotion.staticMotion
        // platformStyle and geometric pass through unchanged and may still be null.
        return TextStyle(
            decoration,
            align,
            fontSize, textIndent, style.platformStyle, style.geometric, direction, lineBreak, motion
        )
    }

    /**
     * An unset alignment becomes the start of the line; the density does not change it.
     */
    private fun resolveAlign(density: Density, align: Int) =
        align.takeIf { it != TextAlign.default } ?: TextAlign.start
}
