/*
 * Wraps an exit_dialog view that has already been inflated. bind finds its title, close, skip and
 * watch views by id once.
 */
package databinding

import android.view.View
import android.widget.TextView
import com.selvevik.allinone.android2023.R

/**
 * View binding of the rewarded prompt's layout (exit_dialog).
 */
class ExitDialogBinding private constructor(
    val root: View,
    val titleText: TextView,
    val closeButton: View,
    val skipButton: View,
    val watchButton: View,
) {
    companion object {
        /**
         * No inflate exists, so the caller supplies the view, and it is kept as the root just as
         * given.
         */
        @JvmStatic
        fun bind(view: View) = ExitDialogBinding(
            view,
            view.findViewById(R.id.titleText),
            view.findViewById(R.id.closeButton),
            view.findViewById(R.id.skipButton),
            view.findViewById(R.id.watchButton),
        )
    }
}
