/*
 * Supplies a string produced by passing a fixed numeric key to StringDecoder.decode.
 */
package app.ui

import strings.StringDecoder

object EncodedValue {
    fun value(): String = StringDecoder.decode(-2877710732L)
}
