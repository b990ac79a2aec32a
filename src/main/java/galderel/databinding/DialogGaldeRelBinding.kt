/*
 * Wraps an inflated dialog_galde_rel view and resolves its six child views once, at construction,
 * as typed fields.
 */
package galderel.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.selvevik.allinone.android2023.R

/**
 * Binding of layout dialog_galde_rel: the exit sheet's title, description, ad area and its Exit
 * and Stay buttons.
 */
class DialogGaldeRelBinding private constructor(val root: View) {
    /**
     * Each lookup is asserted non-null, so a view missing any of these ids fails in the
     * constructor.
     */
    val exitTitleTV: TextView = root.findViewById(R.id.exitTitleTV)!!
    val exitDesc: TextView = root.findViewById(R.id.exitDesc)!!
    val nativeRoot: View = root.findViewById(R.id.nativeRoot)!!
    val nativeLarge: LinearLayout = root.findViewById(R.id.nativeLarge)!!
    val btnExit: TextView = root.findViewById(R.id.btnExit)!!
    val btnCancel: TextView = root.findViewById(R.id.btnCancel)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogGaldeRelBinding {
            // Inflated detached and added afterwards only when asked, so the binding always wraps
            // the layout's own root; a null parent skips the add.
            val root = inflater.inflate(R.layout.dialog_galde_rel, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogGaldeRelBinding = DialogGaldeRelBinding(view)
    }
}
