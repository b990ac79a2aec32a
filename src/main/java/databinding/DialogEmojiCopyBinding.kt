/*
 * Inflates the dialog_emoji_copy layout and keeps these children: a close button, three ImageView
 * options, a custom count EditText, two TextViews and a banner LinearLayout. inflate is the only
 * way to build the binding, because no method takes an existing view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.gardeza.R

/**
 * View binding of layout dialog_emoji_copy: the kiss module's emoji copy sheet.
 */
class DialogEmojiCopyBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each lookup runs in the constructor. !! throws NullPointerException when an id is missing,
     * so inflate fails instead of returning a partly filled binding.
     */
    @JvmField val buttonClose: View = rootView.findViewById(R.id.buttonClose)!!
    @JvmField val imageOption15: ImageView = rootView.findViewById(R.id.imageOption15)!!
    @JvmField val imageOption30: ImageView = rootView.findViewById(R.id.imageOption30)!!
    @JvmField val imageOption50: ImageView = rootView.findViewById(R.id.imageOption50)!!
    @JvmField val editCustomCount: EditText = rootView.findViewById(R.id.editCustomCount)!!
    @JvmField val textCustomCopy: TextView = rootView.findViewById(R.id.textCustomCopy)!!
    @JvmField val textCopyCount: TextView = rootView.findViewById(R.id.textCopyCount)!!
    @JvmField val layoutBanner: LinearLayout = rootView.findViewById(R.id.layoutBanner)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogEmojiCopyBinding {
            // The parent supplies layout params; the root is added to it only when attachToParent
            // is true and the parent is not null.
            val root = inflater.inflate(R.layout.dialog_emoji_copy, parent, false)
            if (attachToParent) parent?.addView(root)
            return DialogEmojiCopyBinding(root)
        }
    }
}
