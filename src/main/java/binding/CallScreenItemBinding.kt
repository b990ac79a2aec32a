/*
 * Wraps an already inflated call screen item and looks up its six child views once, at
 * construction. inflate is a shortcut that inflates the layout and passes its root to bind.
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
 * Binding of layout cc_call_screen_item: one call screen of the grid: its thumbnail over a preset contact.
 */
class CallScreenItemBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * Each lookup ends in !!, so a layout that lacks one of these ids makes construction throw
     * NullPointerException.
     */
    @JvmField val thumbnail: ImageView = root.findViewById(R.id.thumbnail)!!
    @JvmField val title: TextView = root.findViewById(R.id.title)!!
    @JvmField val subtitle: TextView = root.findViewById(R.id.subtitle)!!
    @JvmField val presetImage: ImageView = root.findViewById(R.id.presetImage)!!
    @JvmField val rewardBadge: View = root.findViewById(R.id.rewardBadge)!!
    @JvmField val statusIcon: ImageView = root.findViewById(R.id.statusIcon)!!

    /**
     * There are no variables and zero observed fields: nothing is ever pending, and variable or
     * field updates are refused by returning false.
     */
    override fun executeBindings() = Unit
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() = Unit
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CallScreenItemBinding {
            val root = inflater.inflate(R.layout.cc_call_screen_item, parent, false)
            // A null parent skips attaching even when attaching is asked for.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): CallScreenItemBinding = CallScreenItemBinding(view)
    }
}
