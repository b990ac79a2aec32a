/*
 * Holds the app list screen's root and five child views for a view inflated by the caller, since
 * only bind is offered.
 */
package bindings

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvevik.allinone.android2023.R

/** View binding of R.layout.app_list. */
class AppListBinding private constructor(
    val root: View,
    val recyclerView: RecyclerView,
    val backButton: TextView,
    val messengerTab: TextView,
    val socialTab: TextView,
    val progressBar: ProgressBar,
) {
    companion object {
        /**
         * Looks up every child by id once. Any missing id throws NullPointerException before a
         * binding exists.
         */
        @JvmStatic
        fun bind(view: View): AppListBinding = AppListBinding(
            view,
            view.findViewById(R.id.recyclerView)!!,
            view.findViewById(R.id.backButton)!!,
            view.findViewById(R.id.messengerTab)!!,
            view.findViewById(R.id.socialTab)!!,
            view.findViewById(R.id.progressBar)!!,
        )
    }
}
