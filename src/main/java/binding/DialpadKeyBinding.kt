/*
 * Holds the digit and letters labels of one dialpad key, found by id when the binding is built.
 * inflate and bind both end in the private constructor.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.selvevik.allinone.android2023.R

/**
 * Binding of layout cc_dialpad_key: one key of the call screen's dialpad.
 */
class DialpadKeyBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * A missing id fails here with NullPointerException, before any caller can use the binding.
     */
    @JvmField val digit: TextView = root.findViewById(R.id.digit)!!
    @JvmField val letters: TextView = root.findViewById(R.id.letters)!!

    override fun executeBindings() = Unit
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() = Unit
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialpadKeyBinding {
            // Inflated detached, so the parent only lends layout params. The view is added to the
            // parent afterwards, only on request and only when a parent exists.
            val root = inflater.inflate(R.layout.cc_dialpad_key, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialpadKeyBinding = DialpadKeyBinding(view)
    }
}
