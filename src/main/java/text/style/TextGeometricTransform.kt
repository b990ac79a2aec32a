package text.style

/**
 * Geometric transformation applied to text: horizontal scale and skew.
 */
class TextGeometricTransform(
    /**
     * The scale factor of text on the X axis.
     */
    val scaleX: Float = 1.0f,

    /**
     * The skew factor of text on the X axis.
     */
    val skewX: Float = 0.0f,
) {
    /**
     * Compares by value, so a separately built TextGeometricTransform() equals identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextGeometricTransform) return false
        return scaleX == other.scaleX && skewX == other.skewX
    }

    /**
     * Multiplying by 31 makes swapped values such as (1, 0) and (0, 1) usually hash differently.
     */
    override fun hashCode(): Int {
        return scaleX.hashCode() * 31 + skewX.hashCode()
    }

    override fun toString(): String {
        return "TextGeometricTransform(scaleX=$scaleX, skewX=$skewX)"
    }

    companion object {
        /**
         * The default geometric transform: no scaling and no skew.
         */
        val identity: TextGeometricTransform =
            TextGeometricTransform(scaleX = 1.0f, skewX = 0.0f)
    }
}
