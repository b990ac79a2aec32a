/*
 * Hosts GdprDialog in a DialogFragment and forwards lifecycle callbacks to it. onCreateView sets
 * the activity and inflates, onViewCreated binds, onStart resizes and onDismiss runs the dismiss
 * action. The helper sits in one companion field, so the latest newInstance call decides which
 * helper is used.
 */
package gdpr

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

@SuppressLint("StaticFieldLeak")
open class GdprDialogFragment : DialogFragment(), View.OnClickListener {

    companion object {
        /**
         * One field for every fragment instance; each newInstance call replaces it.
         */
        private var gdprDialog: GdprDialog? = null

        fun newInstance(dismissAction: Runnable?, imageResId: Int?, buttonResId: Int?): GdprDialogFragment {
            val frag = GdprDialogFragment()
            gdprDialog = GdprDialog().apply {
                this.dismissAction = dismissAction
                this.fragment = frag
                this.imageResId = imageResId
                this.buttonResId = buttonResId
            }
            // Back presses and outside taps do not close the dialog.
            frag.isCancelable = false
            return frag
        }
    }

    override fun onClick(view: View?) {
        gdprDialog?.onClick(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set before binding because onClick needs it; if no helper exists, no view is shown.
        gdprDialog?.activity = activity
        return gdprDialog?.inflateView(inflater, container)
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        gdprDialog?.notifyDismissed(activity)
    }

    override fun onStart() {
        super.onStart()
        gdprDialog?.resizeDialogWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gdprDialog?.bindViews(view)
    }
}
