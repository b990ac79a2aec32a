/*
 * A single helper reporting whether its argument is null.
 */
package util

fun isNull(o: Any?): Boolean {
    return o == null
}
