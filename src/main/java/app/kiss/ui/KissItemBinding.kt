/*
 * Wraps an inflated kiss_item view and looks up its sticker image and number once, so callers
 * reach them as fields. Any missing id throws at the !! lookups.
 */
package app.kiss.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.gardeza.R

/**
 * View binding of layout kiss_item: one sticker of the detect screen, with its number.
 */
class KissItemBinding private constructor(private val rootView: View) : ViewBinding {
    @JvmField val image: ImageView = rootView.findViewById(R.id.image)!!
    @JvmField val number: TextView = rootView.findViewById(R.id.number)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): KissItemBinding {
            // The parent only supplies layout params here, and the view is added below. A null
            // parent with attachToParent true adds nothing.
            val root = inflater.inflate(R.layout.kiss_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return KissItemBinding(root)
        }
    }
}
