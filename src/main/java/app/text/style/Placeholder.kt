/*
 * Holds a placeholder's width, height and vertical alignment code, and rejects unspecified sizes
 * at construction. equals, hashCode and toString all go through per-field helpers, so placeholders
 * compare by value.
 */
package app.text.style

import ui.unit.TextUnit
import ui.unit.TextUnitUtils

class Placeholder(
    val width: Long,
    val height: Long,
    val placeholderVerticalAlign: Int,
) {
    init {
        // Width is checked first, so when both sizes are unspecified the width message is the one
        // thrown.
        if (TextUnit.isUnspecified(width)) {
            throw IllegalArgumentException("width cannot be TextUnit.Unspecified")
        } else if (TextUnit.isUnspecified(height)) {
            throw IllegalArgumentException("height cannot be TextUnit.Unspecified")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Placeholder) return false

        if (!TextUnitUtils.equal(width, other.width)) return false
        if (!TextUnitUtils.equal(height, other.height)) return false
        if (!PlaceholderVerticalAlign.equal(placeholderVerticalAlign, other.placeholderVerticalAlign)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the three per-field helper hashes with a multiplier of 31, in the same field
        // order that equals uses.
        var result = TextUnitUtils.hash(width)
        result = 31 * result + TextUnitUtils.hash(height)
        result = 31 * result + PlaceholderVerticalAlign.hash(placeholderVerticalAlign)
        return result
    }

    override fun toString(): String {
        return "Placeholder(width=${TextUnitUtils.format(width)}, height=${TextUnitUtils.format(height)}, " +
                "placeholderVerticalAlign=${PlaceholderVerticalAlign.format(placeholderVerticalAlign)})"
    }
}
