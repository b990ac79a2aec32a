package ui.unit

/**
 * Text sizes packed into a Long: the unit type in bits 32-39 (0 unspecified, 1 sp, 2 em) and the
 * Float value in the low 32 bits.
 */
object TextUnit {
    /**
     * The mask keeps bits 32-39, the unit type; the low 32 bits stay with the Float value.
     */
    internal const val TYPE_MASK = 0xFF00000000L
    internal const val TYPE_SP = 0x100000000L
    internal const val TYPE_EM = 0x200000000L

    /** True for a size that carries no unit type. */
    @JvmStatic
    fun isUnspecified(value: Long): Boolean = (value and TYPE_MASK) == 0L
}

/**
 * Value helpers for packed text sizes: the unset value, equality, hash and text form.
 */
object TextUnitUtils {
    /** The unset size: no unit type, NaN value. */
    val unspecifiedValue: Long = java.lang.Float.floatToRawIntBits(Float.NaN).toLong()

    /**
     * Compares the packed bits, so 1.0 sp and 1.0 em differ, and two unspecified values with the
     * same NaN bits are equal.
     */
    fun equal(a: Long, b: Long): Boolean = a == b

    fun hash(value: Long): Int = value.hashCode()

    fun format(value: Long): String {
        // toInt keeps the low 32 bits, the Float's raw bits, and drops the type byte.
        val number = Float.fromBits(value.toInt())
        return when (value and TextUnit.TYPE_MASK) {
            TextUnit.TYPE_SP -> "$number.sp"
            TextUnit.TYPE_EM -> "$number.em"
            else -> "Unspecified"
        }
    }
}
