/*
 * Keeps one process-wide Callback<Int>; each set replaces the last, and passing null clears it.
 */
package app.state

import callbacks.Callback

object IntegerCallbackHolder {

    private var callback: Callback<Int>? = null

    fun setCallback(callback: Callback<Int>?) {
        this.callback = callback
    }

    fun getCallback(): Callback<Int>? = callback

}
