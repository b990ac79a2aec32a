package app.galderel.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ratedialog.R
import databinding.MessageDialogBinding
import extensions.DrawableFactory
import extensions.isValid
import galderel.base.OurAppDialogBase
import galderel.base.GaldeRelBaseDialog

/**
 * Message dialog with an OK and a Cancel button and no icon.
 */
class MessageDialog : OurAppDialogBase<MessageDialogBinding>(R.layout.dialog_message) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The OK button uses the same mainColor tint as the caller's rate button.
        binding.btnOk.background = DrawableFactory.create(view.context, R.drawable.bg_button, mainColor)
    }

    override val detailsButton: View
        get() = binding.btnOk

    override val closeButton: View
        get() = binding.btnCancel

    override val descView: TextView
        get() = binding.txtDesc

    override val titleView: TextView
        get() = binding.txtTitle

    /**
     * This layout has no icon view.
     */
    override val iconView: ImageView?
        get() = null

    companion object Launcher {
        fun show(
            activity: FragmentActivity?,
            title: String?,
            descRes: Int,
            url: String?,
            mainColor: Int,
            dismissListener: GaldeRelBaseDialog.DismissListener?,
        ) {
            // An invalid activity returns silently, without notifying dismissListener.
            if (!activity.isValid) return
            val dialog = MessageDialog()
            // The title, description, link, colour and listener all go through putArguments before
            // the dialog is added.
            dialog.putArguments(title, descRes, url = url, mainColor = mainColor, dismissListener = dismissListener)
            activity!!.supportFragmentManager.beginTransaction().apply { add(dialog, dialog.tag) }.i()
        }
    }
}
