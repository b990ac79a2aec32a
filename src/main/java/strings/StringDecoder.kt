package strings

/**
 * Not a decoder: a key names a setting of the run, read from the Java system property named after
 * the key ("" when the run gives none). Nothing is shipped in its place.
 */
object StringDecoder {
    /**
     * For example, decode(42) reads the system property named "42".
     */
    @JvmStatic
    fun decode(key: Long): String = System.getProperty(key.toString(), "")
}
