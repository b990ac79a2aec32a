/*
 * Splits one call-end list entry into two nested bindings, one per included variant. Callers reach
 * each variant's label and icon through darkLayout or lightLayout.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.selvevik.allinone.android2023.R

/**
 * Binding of layout cc_theme_item: one entry of the call-end list, in its dark and light variants.
 */
class ThemeItemBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * The included roots are found by id and bound with ThemeItemContentBinding.bind, so each
     * variant must itself contain the label and icon ids. A missing one throws during
     * construction.
     */
    @JvmField val darkLayout: ThemeItemContentBinding = ThemeItemContentBinding.bind(root.findViewById(R.id.darkLayout)!!)
    @JvmField val lightLayout: ThemeItemContentBinding = ThemeItemContentBinding.bind(root.findViewById(R.id.lightLayout)!!)

    override fun executeBindings() = Unit
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() = Unit
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeItemBinding {
            val root = inflater.inflate(R.layout.cc_theme_item, parent, false)
            // Attaches only when requested and when a parent exists.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ThemeItemBinding = ThemeItemBinding(view)
    }
}
