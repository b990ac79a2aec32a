/*
 * Gives one category strip item its selection mark, image and name views, looked up once when the
 * binding is built from the inflated or supplied root.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.selvevik.allinone.android2023.R

/**
 * Binding of layout cc_category_item: one category of the call screens' category strip.
 */
class ListItemBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * All three lookups assert non-null, so the layout must carry every id or bind throws
     * NullPointerException.
     */
    @JvmField val selectedMark: View = root.findViewById(R.id.selectedMark)!!
    @JvmField val image: ImageView = root.findViewById(R.id.image)!!
    @JvmField val name: TextView = root.findViewById(R.id.name)!!

    /**
     * Nothing is bound through variables: these overrides report no pending work and reject every
     * variable and field change.
     */
    override fun executeBindings() = Unit
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() = Unit
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListItemBinding {
            val root = inflater.inflate(R.layout.cc_category_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ListItemBinding = ListItemBinding(view)
    }
}
