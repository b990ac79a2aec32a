package ads

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import res.ExitDialogLayout
import res.TitleResIds
import databinding.ExitDialogBinding
import utils.ActivityUtils

class ExitDialog : DialogFragment(ExitDialogLayout.exitDialog) {

    private lateinit var binding: ExitDialogBinding

    private var listener: DismissListener? = null

    private var titleRes: Int = TitleResIds.defaultTitle

    private fun setListener(listener: DismissListener?) {
        this.listener = listener
    }

    private fun setTitle(titleRes: Int) {
        this.titleRes = titleRes
    }

    private fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dismiss()
            true
        } else false
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onSkipClick(view: View) {
        // The listener is let go before the dismiss, so onSkip is delivered without onClose.
        val listener = listener.also { setListener(null) }
        dismiss()
        listener?.onSkip()
    }

    /**
     * The watch button answers onWatch.
     */
    private fun onWatchClick(view: View) {
        val listener = listener.also { setListener(null) }
        dismiss()
        listener?.onWatch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        // A copy restored after recreation has lost its listener; it closes, and the user asks again.
        if (listener == null) dismissAllowingStateLoss()
    }

    /**
     * Runs on every dismissal path, including back key, outside touch and the close button; after
     * watch or skip the listener is already let go.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onClose()
    }

    override fun onStart() {
        super.onStart()
        // A transparent background and full-screen size let the layout draw its own frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ExitDialogBinding.bind(view)
        // titleRes must be a string resource id; getString fails on any other id.
        binding.titleText.setText(getString(titleRes))
        binding.closeButton.setOnClickListener {
            onCloseClick(it)
        }
        binding.skipButton.setOnClickListener {
            onSkipClick(it)
        }
        binding.watchButton.setOnClickListener {
            onWatchClick(it)
        }
        // The dialog exists once the view is created, so the key listener is attached here.
        dialog?.setOnKeyListener { dialog_, keyCode, event ->
            onKey(dialog_, keyCode, event)
        }
    }

    /**
     * Fields are set through setters rather than arguments; a recreated copy has neither and closes.
     */
    companion object {
        fun show(
            activity: FragmentActivity?,
            dismissListener: DismissListener,
            title: Int,
        ) {
            // With no live activity the flow ends as a close so callers still get a terminal
            // callback.
            if (!ActivityUtils.isActive(activity)) {
                dismissListener.onClose()
                return
            }
            val exitDialog = ExitDialog()
            exitDialog.setTitle(title)
            exitDialog.setListener(dismissListener)
            val transaction = activity?.supportFragmentManager?.beginTransaction()
            // Commit (not commitAllowingStateLoss) can throw if state was already saved.
            transaction?.add(exitDialog, exitDialog.tag)
            transaction?.commit()
        }
    }
}
