package emojiutil

/** Emoji code points written in hex, e.g. "1F48B" for the kiss mark. */
object EmojiUtils {
    /** The code point of the hex text; text that is not hex throws NumberFormatException. */
    fun toCodePoint(hex: String?): Int = Integer.parseInt(hex.orEmpty(), 16)
}
