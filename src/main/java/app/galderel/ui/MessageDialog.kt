/*
 * Shows a single message with a title, a description, and OK and cancel buttons, styled with the
 * main colour. The base class gets its views through the view and button overrides. Launcher.show
 * passes all content in through setAppArguments before adding the dialog.
 */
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

class MessageDialog : OurAppDialogBase<MessageDialogBinding>(R.layout.dialog_message) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The OK button gets a bg_button drawable tinted with the main colour taken from the base
        // arguments.
        getBinding().btnOk.background = DrawableFactory.create(view.context, R.drawable.bg_button, getMainColor())
    }

    override fun getDetailsButton(): View =
        getBinding().btnOk

    override fun getCloseButton(): View =
        getBinding().btnCancel

    override fun getDescView(): TextView =
        getBinding().txtDesc

    override fun getTitleView(): TextView =
        getBinding().txtTitle

    /**
     * Returns null, so this dialog offers the base class no icon view.
     */
    override fun getIconView(): ImageView? =
        null

    companion object Launcher {
        fun show(
            activity: FragmentActivity?,
            title: String?,
            descRes: Int,
            url: String?,
            mainColor: Int,
            dismissListener: GaldeRelBaseDialog.DismissListener?,
        ) {
            // An invalid activity returns silently, without calling the dismiss listener.
            if (!activity.isValid) return
            val dialog = MessageDialog()
            // The title, description, link, colour and listener all go through setAppArguments before
            // the dialog is added.
            dialog.setAppArguments(title, descRes, url = url, mainColor = mainColor, listener = dismissListener)
            activity!!.supportFragmentManager.beginTransaction().apply { add(dialog, dialog.tag) }.commitAllowingStateLoss()
        }
    }
}
