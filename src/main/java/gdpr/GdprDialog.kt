/*
 * Holds the state and behaviour behind a consent dialog that a DialogFragment hosts. The fragment
 * sets fragment, activity and the optional image overrides. It then calls inflateView, bindViews
 * and resizeDialogWindow during its lifecycle, and notifyDismissed when the dialog closes. onClick
 * turns the clicked button and the checkbox state into a boolean, stores it through saveConsent
 * and dismisses the fragment.
 */
package gdpr

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ads3.AdsDialogHelper
import gdprres.GdprDrawables
import gdprres.GdprIds
import gdprres.GdprLayouts
import gdprres.GdprStrings
import utils.ActivityUtils

/**
 * Purpose: Shared logic for GDPR dialog UI and actions.
 */
class GdprDialog internal constructor() : android.view.View.OnClickListener{
    /**
     * Run by notifyDismissed on the UI thread; when null, nothing runs.
     */
    var dismissAction: Runnable? = null
    var fragment: DialogFragment? = null
    /**
     * Passed to saveConsent on every click; while it is null or rejected by ActivityUtils.isValid,
     * no consent is stored.
     */
    var activity: Activity? = null
    /** Optional replacement image resource applied to the background image view.  */
    var imageResId: Int? = null
    /** Optional button background resource override.  */
    var buttonResId: Int? = null

    /**
     * Starts true, so pressing agree without touching the checkbox image gives consent; each tap
     * on the image flips it.
     */
    private var consentChecked = true

    /**
     * attachToRoot is false, so the fragment receives the view and attaches it itself.
     */
    fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View = inflater.inflate(GdprLayouts.dialogGdpr, parent, false)

    fun notifyDismissed(callerActivity: Activity?) {
        // dismissAction is skipped when ActivityUtils.isValid rejects the caller activity.
        if (!ActivityUtils.isValid(callerActivity)) return
        callerActivity?.runOnUiThread { runDismissAction() }
    }

    private fun runDismissAction() {
        dismissAction?.run()
    }

    fun resizeDialogWindow() {
        // Drops the default dialog background and stretches the window to full screen; the window
        // exists only once the dialog is built, hence the null-safe chain.
        fragment?.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        fragment?.dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun bindViews(root: View) {
        val tvContent = root.findViewById<TextView>(GdprIds.textContent)
        val btnAgree = root.findViewById<Button>(GdprIds.btnAgree)
        val btnThanks = root.findViewById<TextView>(GdprIds.btnThanks)
        val btnTap = root.findViewById<TextView>(GdprIds.btnTap)
        val imageConsentChecked = root.findViewById<ImageView>(GdprIds.imageConsentChecked)

        // Apply optional background image override
        imageResId?.let { resId ->
            val bg = root.findViewById<ImageView>(GdprIds.imageBackground)
            bg.setImageResource(resId)
        }

        // Apply optional button background override
        buttonResId?.let { btnAgree.setBackgroundResource(it) }

        // Consent message with clickable links
        tvContent.text = String.format(root.context.getString(GdprStrings.consentMessage), root.context.getString(GdprStrings.consentLink))
        // The link string fills the message's format placeholder first, then Linkify.ALL turns
        // web, email, phone and map text in the result into links that LinkMovementMethod makes
        // tappable.
        Linkify.addLinks(tvContent, Linkify.ALL)
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        // Both buttons go through onClick, and only agree can produce true consent.
        btnAgree.setOnClickListener(this)
        btnThanks.setOnClickListener(this)

        // Hides btnTap and shows btnThanks, whose click stores consent as false.
        btnTap.setOnClickListener { view -> showThanks(btnTap, btnThanks, view)  }

        imageConsentChecked.setOnClickListener { view -> toggleConsent(imageConsentChecked, view) }

    }

    private fun showThanks(btnTap: TextView, btnThanks: TextView, view: View) {
        btnTap.visibility = View.GONE
        btnThanks.visibility = View.VISIBLE
    }

    private fun toggleConsent(imageConsentChecked: ImageView, view: View) {
        consentChecked = !consentChecked
        // Keeps the image in step with the flag; for example, one tap from true gives false and
        // the unchecked drawable.
        imageConsentChecked.setImageResource(if (consentChecked) GdprDrawables.consentChecked else GdprDrawables.consentUnchecked)
    }

    override fun onClick(view: View?) {
        // True only for agree with the box checked; agree while unchecked, or btnThanks, stores
        // false.
        val consent = view?.id == GdprIds.btnAgree && consentChecked
        Log.d("ContosoGDPRDialog", "onClick: consent:$consent")
        saveConsent(activity, consent)
        // Any exception from dismiss is swallowed, so the click never throws after the flag is
        // stored.
        try { fragment?.dismiss() } catch (_: Exception) { /* no-op */ }
    }

    companion object {
        /**
         * Returns without storing when ActivityUtils.isValid rejects the activity.
         */
        fun saveConsent(act: Activity?, consent: Boolean) {
            if (!ActivityUtils.isValid(act)) {
                return
            }
            AdsDialogHelper.storeFlag(act!!, consent)
        }
    }
}
