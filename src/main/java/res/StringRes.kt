package res

import com.selvevik.allinone.android2023.R

/** Strings of the edge lighting crop screen. */
object StringRes {
    /**
     * This is an id, not text, so resolve it with getString before showing it.
     */
    const val progressMessage = R.string.progressMessage
}
