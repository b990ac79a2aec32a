/*
 * Returns a new Typeface2 on each call to create.
 */
package text

object FontFactory {
    @JvmStatic
    fun create(): Typeface2 {
        return Typeface2()
    }
}
