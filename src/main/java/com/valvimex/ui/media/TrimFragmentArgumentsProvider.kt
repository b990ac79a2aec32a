/*
 * Supplies the fragment's arguments Bundle to the lazy navigation arguments, throwing
 * IllegalStateException when the fragment has none.
 */
package com.valvimex.ui.media

import android.os.Bundle
import androidx.fragment.app.Fragment

class TrimFragmentArgumentsProvider(private val fragment: Fragment) :
    Function0<Bundle> {
    override operator fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
