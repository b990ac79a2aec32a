package app.text.style

/**
 * How a placeholder lines up with the text around it, as Int values with their equality, hash and
 * names.
 */
object PlaceholderVerticalAlign {
    /**
     * Values start at 1, so 0 or any unlisted value formats as "Invalid".
     */
    const val AboveBaseline = 1
    const val Top = 2
    const val Bottom = 3
    const val Center = 4
    const val TextTop = 5
    const val TextBottom = 6
    const val TextCenter = 7

    fun equal(a: Int, b: Int): Boolean = a == b

    /**
     * The value is its own hash, which keeps it consistent with equal.
     */
    fun hash(value: Int): Int = value

    fun format(value: Int): String = when (value) {
        AboveBaseline -> "AboveBaseline"
        Top -> "Top"
        Bottom -> "Bottom"
        Center -> "Center"
        TextTop -> "TextTop"
        TextBottom -> "TextBottom"
        TextCenter -> "TextCenter"
        else -> "Invalid"
    }
}
