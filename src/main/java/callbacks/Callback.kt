package callbacks

/**
 * A value handed back to the caller once it is known.
 */
fun interface Callback<T> {
    /**
     * T may be nullable, so null can be a valid result.
     */
    fun accept(value: T)
}
