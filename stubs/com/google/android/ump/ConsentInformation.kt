// Stand-in for ConsentInformation of Google's User Messaging Platform, which the registry does not
// serve. There is no location lookup: a request whose debug settings name DEBUG_GEOGRAPHY_EEA
// makes consent REQUIRED until the user has answered the form, any other request gives
// NOT_REQUIRED, and an answer gives OBTAINED from then on. The status is kept in preferences.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

interface ConsentInformation {
    /** One of the [ConsentStatus] values; UNKNOWN until a first update or answer. */
    val consentStatus: Int

    /** True for OBTAINED and NOT_REQUIRED. */
    fun canRequestAds(): Boolean

    /** Works out the status from the request, stores it and reports on the main Looper. */
    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onConsentInfoUpdateSuccessListener: OnConsentInfoUpdateSuccessListener,
        onConsentInfoUpdateFailureListener: OnConsentInfoUpdateFailureListener
    )

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }
}

/** The preferences file that holds the consent status. */
internal object ConsentStore {
    private const val FILE = "ump_standin_consent"
    private const val KEY_STATUS = "consent_status"

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun status(context: Context): Int =
        prefs(context).getInt(KEY_STATUS, ConsentInformation.ConsentStatus.UNKNOWN)

    fun setStatus(context: Context, status: Int) {
        prefs(context).edit().putInt(KEY_STATUS, status).apply()
    }
}

internal class StoredConsentInformation(private val context: Context) : ConsentInformation {

    override val consentStatus: Int
        get() = ConsentStore.status(context)

    override fun canRequestAds(): Boolean = when (consentStatus) {
        ConsentInformation.ConsentStatus.OBTAINED,
        ConsentInformation.ConsentStatus.NOT_REQUIRED -> true
        else -> false
    }

    override fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onConsentInfoUpdateSuccessListener: ConsentInformation.OnConsentInfoUpdateSuccessListener,
        onConsentInfoUpdateFailureListener: ConsentInformation.OnConsentInfoUpdateFailureListener
    ) {
        // This stub never calls the failure listener; the real call reports network and
        // configuration errors through it.
        Handler(Looper.getMainLooper()).post {
            val inEea = params.consentDebugSettings?.debugGeography ==
                    ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
            val status = when {
                consentStatus == ConsentInformation.ConsentStatus.OBTAINED ->
                    ConsentInformation.ConsentStatus.OBTAINED
                inEea -> ConsentInformation.ConsentStatus.REQUIRED
                else -> ConsentInformation.ConsentStatus.NOT_REQUIRED
            }
            ConsentStore.setStatus(context, status)
            onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess()
        }
    }
}
