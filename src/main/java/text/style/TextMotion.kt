package text.style

/**
 * Text motion setting: a linearity preset together with whether the text is animated.
 */
data class TextMotion(
    /**
     * Text Linearity
     */
    val linearity: Linearity,

    /**
     * Whether the text is animated.
     */
    val animated: Boolean
) {
    @kotlin.jvm.JvmInline
    value class Linearity private constructor(val value: Int) {
        companion object {
            val linear = Linearity(1)

            val fontHinting = Linearity(2)

            val none = Linearity(3)
        }
    }

    companion object {
        /**
         * Preset for static text.
         */
        val staticMotion: TextMotion =
            TextMotion(
                linearity = Linearity.fontHinting,
                animated = false
            )

        /**
         * Preset for animated text.
         */
        val animatedMotion: TextMotion =
            TextMotion(
                linearity = Linearity.linear,
                animated = true
            )
    }

    /**
     * Returns the name of the matching preset, or "Invalid" for any other combination.
     */
    override fun toString(): String {
        // The when matches by data class equality, so any instance built with the same linearity
        // and animated flag as a preset gets that preset's name.
        return when (this) {
            staticMotion -> "TextMotion.Static"
            animatedMotion -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }
}
