/*
 * Value type for platform paragraph options, emoji support matching and font padding, with
 * structural equals and hashCode. Merging lets the other style replace this one whole.
 */
package app.text.style

import androidx.compose.ui.text.EmojiSupportMatch

/**
 * The primary constructor is internal, so code outside this module can set only
 * includeFontPadding, and emoji matching then falls back to EmojiSupportMatch.Default.
 */
class PlatformParagraphStyle internal constructor(
    val emojiSupportMatch: EmojiSupportMatch,
    val includeFontPadding: Boolean
) {
    constructor(includeFontPadding: Boolean) : this(
        EmojiSupportMatch.Default,
        includeFontPadding
    )

    constructor() : this(false)

    /**
     * There is no field-level merge: a non-null other wins entirely, and null keeps this style.
     */
    fun mergeWith(other: PlatformParagraphStyle?) = other ?: this

    override fun equals(
        other: Any?
    ): Boolean {
        if (this === other) return true
        if (other !is PlatformParagraphStyle) return false

        if (includeFontPadding != other.includeFontPadding) return false
        if (emojiSupportMatch != other.emojiSupportMatch) return false

        return true
    }

    override fun hashCode(): Int {
        var result = includeFontPadding.hashCode()
        result = 31 * result + emojiSupportMatch.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlatformParagraphStyle(" +
                "includeFontPadding=$includeFontPadding, emojiSupportMatch=$emojiSupportMatch)"
    }

    companion object {
        private val DEFAULT = PlatformParagraphStyle()
    }
}
