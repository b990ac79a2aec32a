/*
 * Snapshots a State's value at construction. isChanged reports true once that State, or any entry
 * up the parent chain, holds a different object by identity.
 */
package text

import android.graphics.Typeface
import androidx.compose.runtime.State

internal class FontEntry(private val valueSupplier: State<Any?>, private val parent: FontEntry?) {
    private val value: Any?

    val typeface: Typeface
        get() = value as Typeface

    val isChanged: Boolean
        get() {
            if (valueSupplier.value !== value) {
                return true
            }
            return if (parent == null || !parent.isChanged) {
                false
            } else true
        }

    init {
        value = valueSupplier.value
    }
}
