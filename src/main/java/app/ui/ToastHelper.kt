/*
 * Shows short toasts from a string resource and does nothing when the context is null.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastHelper {
    fun showToast(context: Context?, @StringRes messageResId: Int) {
        showMessage(context, messageResId, null)
    }

    private fun showMessage(context: Context?, @StringRes resId: Int?, message: String?) {
        if (context == null) return

        // A resource id takes priority over a raw message; when both are null, no toast is shown.
        when {
            resId != null -> Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT)
                .show()

            message != null -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
