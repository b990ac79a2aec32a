/*
 * Wraps an inflated our_apps_dialog view and resolves its four child views once, at construction,
 * as typed fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selvevik.allinone.android2023.R

/**
 * Binding of layout our_apps_dialog: back/title button, the two tabs, the app grid and the rate
 * button.
 */
class OurAppsDialogBinding private constructor(val root: View) {
    /**
     * Each lookup is asserted non-null, so a view missing any of these ids fails in the
     * constructor.
     */
    val buttonClose: TextView = root.findViewById(R.id.buttonClose)!!
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)!!
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)!!
    val buttonRate: TextView = root.findViewById(R.id.buttonRate)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OurAppsDialogBinding {
            // Inflated detached and added afterwards, so the binding always wraps the layout's own
            // root; a null parent skips the add.
            val root = inflater.inflate(R.layout.our_apps_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): OurAppsDialogBinding = OurAppsDialogBinding(view)
    }
}
