package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.selvevik.allinone.android2023.R

/**
 * Binding of layout dialog_message: the message dialog's title, description and two buttons.
 */
class MessageDialogBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {
    @JvmField val txtTitle: TextView = root.findViewById(R.id.txtTitle)!!
    @JvmField val txtDesc: TextView = root.findViewById(R.id.txtDesc)!!
    @JvmField val btnOk: TextView = root.findViewById(R.id.btnOk)!!
    @JvmField val btnCancel: TextView = root.findViewById(R.id.btnCancel)!!

    override fun executeBindings() = Unit
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() = Unit
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageDialogBinding {
            val root = inflater.inflate(R.layout.dialog_message, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): MessageDialogBinding = MessageDialogBinding(view)
    }
}
