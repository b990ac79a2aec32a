/*
 * Exposes the label and icon of one variant. ThemeItemBinding binds two of these onto its included
 * layouts, and inflate also allows creating one on its own.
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
 * Binding of layout cc_theme_item_content: one variant of an entry of the call-end list.
 */
class ThemeItemContentBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * The lookups run in the constructor and use !!, so an absent id throws NullPointerException.
     */
    @JvmField val label: TextView = root.findViewById(R.id.label)!!
    @JvmField val icon: ImageView = root.findViewById(R.id.icon)!!

    override fun executeBindings() = Unit
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() = Unit
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeItemContentBinding {
            // The parent only supplies layout params here. Adding the view to it happens next, and
            // is skipped for a null parent.
            val root = inflater.inflate(R.layout.cc_theme_item_content, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ThemeItemContentBinding = ThemeItemContentBinding(view)
    }
}
