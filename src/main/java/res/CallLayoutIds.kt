package res

import com.selvevik.allinone.android2023.R

/**
 * Layouts of the call screens, as the call screen's binding names them.
 */
object CallLayoutIds {
    /**
     * cc_callscreen, whose views module.ViewIds lists for the binding.
     */
    const val callScreen = R.layout.cc_callscreen
}
