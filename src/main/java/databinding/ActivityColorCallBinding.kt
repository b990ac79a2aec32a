/*
 * Inflates or binds the activity_color_call layout as a data binding that exposes only its root.
 * It declares no variables and observes no fields, so each binding hook does nothing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.selvevik.allinone.android2023.R

/**
 * Binding of layout activity_color_call: the call screens' host, its ad panels around the navigation host.
 */
class ActivityColorCallBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {

    /**
     * Zero local fields are passed to the superclass and setVariable returns false, so there is
     * nothing to execute, invalidate or report as pending.
     */
    override fun executeBindings() = Unit
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() = Unit
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        /**
         * This form inflates with no parent and never attaches.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityColorCallBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityColorCallBinding {
            val root = inflater.inflate(R.layout.activity_color_call, parent, false)
            // parent may be null; in that case nothing is attached, even when attachToParent is
            // true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityColorCallBinding = ActivityColorCallBinding(view)
    }
}
