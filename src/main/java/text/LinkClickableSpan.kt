package text

import android.text.style.ClickableSpan
import android.view.View
import androidx.compose.ui.text.LinkAnnotation

/**
 * The clickable span of a link annotation: a click goes to the link's interaction listener, if it
 * has one.
 */
internal class LinkClickableSpan(private val link: LinkAnnotation) : ClickableSpan() {
    override fun onClick(widget: View) {
        // With no listener set, the click is dropped, and the span never opens the link itself.
        link.linkInteractionListener?.onClick(link)
    }
}
