package toast

import android.content.Context
import android.widget.Toast

/** Toasts of the edge lighting screens. */
object Toaster {
    /**
     * Returns the toast unshown, so the caller must call show().
     */
    fun makeText(context: Context, text: String, duration: Int): Toast = Toast.makeText(context, text, duration)
}
