// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform),
// which the registry does not serve: consent information is kept in preferences and the consent
// form is a plain dialog. Both calls answer later on the main Looper and never fail.
package com.google.android.ump

import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    /** Consent information read from and written to the app's preferences. */
    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation =
        StoredConsentInformation(context.applicationContext)

    /** Loading needs no network here: the form is handed over on the main Looper. */
    @JvmStatic
    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener
    ) {
        // This stub always succeeds; the real call fails when no consent form is available.
        val form = ConsentForm(context.applicationContext)
        Handler(Looper.getMainLooper()).post { successListener.onConsentFormLoadSuccess(form) }
    }
}
