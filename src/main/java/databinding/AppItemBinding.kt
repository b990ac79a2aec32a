/*
 * Binds one app_item view as a data binding holding an icon, a title and a details button.
 * DataBinderMapperImpl calls bind when a view's tag is "layout/app_item_0", while inflate creates
 * the view first and then binds it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.selvevik.allinone.android2023.R

/**
 * Binding of layout app_item: one app of the our-apps grid.
 */
class AppItemBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * These fields are looked up while the binding is constructed. !! throws NullPointerException
     * if the layout lacks any of these ids, so a wrong view fails at bind.
     */
    @JvmField val ivIcon: ImageView = root.findViewById(R.id.ivIcon)!!
    @JvmField val tvTitle: TextView = root.findViewById(R.id.tvTitle)!!
    @JvmField val btnDetails: View = root.findViewById(R.id.btnDetails)!!

    /**
     * There are no variables or observed fields, so these hooks do nothing and setVariable reports
     * false.
     */
    override fun executeBindings() = Unit
    override fun hasPendingBindings(): Boolean = false
    override fun invalidateAll() = Unit
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AppItemBinding {
            val root = inflater.inflate(R.layout.app_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): AppItemBinding = AppItemBinding(view)
    }
}
