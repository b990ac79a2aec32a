/*
 * Binds an existing dialog_message view as a data binding holding its title, its description and
 * two button TextViews. DataBinderMapperImpl calls bind when the view's tag is
 * "layout/dialog_message_0".
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.selvevik.allinone.android2023.R

/**
 * Binding of layout dialog_message: the message dialog's title, description and two buttons.
 */
class MessageDialogBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * Each lookup runs during construction, and !! throws NullPointerException if the view lacks
     * one of these ids.
     */
    @JvmField val txtTitle: TextView = root.findViewById(R.id.txtTitle)!!
    @JvmField val txtDesc: TextView = root.findViewById(R.id.txtDesc)!!
    @JvmField val btnOk: TextView = root.findViewById(R.id.btnOk)!!
    @JvmField val btnCancel: TextView = root.findViewById(R.id.btnCancel)!!

    /**
     * There are no variables or observed fields, so these hooks do nothing.
     */
    override fun executeBindings() = Unit
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() = Unit
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun bind(view: View): MessageDialogBinding = MessageDialogBinding(view)
    }
}
