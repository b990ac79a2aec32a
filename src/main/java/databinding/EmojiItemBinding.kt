/*
 * Keeps the icon and title of one emoji_item view, found by id when the binding is built. inflate
 * creates the view and passes it to bind, and bind alone wraps a view that already exists.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.R

/**
 * View binding of layout emoji_item: one entry (icon and title) of the kiss module's home list.
 */
class EmojiItemBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * !! turns a missing id into a NullPointerException during construction.
     */
    @JvmField val icon: ImageView = rootView.findViewById(R.id.icon)!!
    @JvmField val title: TextView = rootView.findViewById(R.id.title)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EmojiItemBinding {
            val root = inflater.inflate(R.layout.emoji_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): EmojiItemBinding = EmojiItemBinding(view)
    }
}
