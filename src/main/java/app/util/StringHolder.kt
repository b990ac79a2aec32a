/*
 * Returns the string StringDecoder.decode yields for one fixed key.
 */
package app.util

import strings.StringDecoder

object StringHolder {

    @JvmStatic
    fun getStringValue(): String = StringDecoder.decode(-7414172346904L)

}
