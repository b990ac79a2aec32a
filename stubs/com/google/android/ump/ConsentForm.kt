// Stand-in for ConsentForm of Google's User Messaging Platform, which the registry does not serve:
// a plain android.app.AlertDialog with a short message and the buttons "Consent" and
// "Do not consent". Either answer stores OBTAINED, and after the dialog closes the dismissed
// listener gets null. The dialog cannot be cancelled any other way.
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

class ConsentForm internal constructor(private val context: Context) {

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }

    fun show(activity: Activity, onConsentFormDismissedListener: OnConsentFormDismissedListener) {
        var answered = false
        val answer = { answered = true; ConsentStore.setStatus(context, ConsentInformation.ConsentStatus.OBTAINED) }
        val dialog = AlertDialog.Builder(activity)
            .setMessage("This app and its partners use your data to show ads. Do you consent?")
            .setPositiveButton("Consent") { _, _ -> answer() }
            .setNegativeButton("Do not consent") { _, _ -> answer() }
            .setCancelable(false)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDismissListener {
            if (answered) onConsentFormDismissedListener.onConsentFormDismissed(null)
        }
        dialog.show()
    }
}
