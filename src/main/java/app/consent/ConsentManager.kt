/*
 * Runs the consent step before ads: requestConsent routes the request either to the UMP flow in
 * askConsent or to the app's own dialog, depending on how initialize set umpEnabled and
 * overrideListener. Because that state is only set in initialize, initialize should run before
 * requestConsent. askConsent checks the remote config ads flag and the cached UMP state, refreshes
 * consent info, and loads and shows the UMP form only when consent is required or the call is
 * forced. Apart from an invalid activity, each askConsent path runs onConsentComplete exactly
 * once. Every UMP path except the ads-disabled one logs a consent_done analytics event.
 */
package app.consent

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import ads.R
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import config.RemoteConfig
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import utils.ActivityUtils
import utils.AdLog
import app.ads2.AdSdkInitializer
import app.ads3.AdsDialogHelper
import gdpr.GdprDialogFragment

object ConsentManager {

    /**
     * The default launcher ignores stateSaved, dialog and triggerListener, and passes
     * only activity, callback and isForced on to askConsent.
     */
    var defaultListener: ConsentLauncher = object : ConsentLauncher {
        override fun show(
            activity: AppCompatActivity,
            onConsentComplete: Runnable?,
            isForced: Boolean,
            stateSaved: Boolean,
            dialog: DialogFragment?,
            triggerListener: Function2<in AppCompatActivity, in Runnable, Unit>
        ) {
            askConsent(activity, onConsentComplete, isForced)
        }
    }
        /**
         * Outside code cannot reassign defaultListener; overrideListener is public and, when
         * non-null, requestConsent uses it instead.
         */
        private set

    var overrideListener: ConsentLauncher? = null

    /**
     * Starts true, so requestConsent takes the UMP route until initialize is called with false.
     */
    private var umpEnabled = true

    /**
     * With UMP off, consent is asked by the app's own dialog, which AdsDialogHelper hands over
     * as the fragment; without one, or once state is saved, completion runs at once.
     */
    private val dialogLauncher = object : ConsentLauncher {
        override fun show(
            activity: AppCompatActivity,
            onConsentComplete: Runnable?,
            isForced: Boolean,
            stateSaved: Boolean,
            dialog: DialogFragment?,
            triggerListener: Function2<in AppCompatActivity, in Runnable, Unit>
        ) {
            if (dialog == null || stateSaved) {
                // A null callback becomes a no-op Runnable because triggerListener takes a
                // non-null Runnable; with the listener requestConsent passes, this simply runs the
                // callback.
                triggerListener(activity, onConsentComplete ?: Runnable {})
                return
            }
            // This launcher does not run onConsentComplete after showing the dialog; on this path
            // it only passes the fragment to the fragment manager under the tag consent_dialog.
            dialog.show(activity.supportFragmentManager, "consent_dialog")
        }
    }

    /**
     * Prepares consent for this start: AdMost starts with the app key that remote config gives
     * for placement, and with UMP off the app's own consent dialog takes the UMP form's place.
     */
    fun initialize(activity: Activity, isUmpEnabled: Boolean, placement: String) {
        umpEnabled = isUmpEnabled
        // Only a false value touches overrideListener; a later call with true does not clear an
        // override set earlier.
        if (!isUmpEnabled) overrideListener = dialogLauncher
        AdSdkInitializer.initAdMost(activity, placement, false)
    }

    /**
     * Asks for consent the way initialize set up; onGotConsent runs once consent is settled.
     */
    fun requestConsent(activity: Activity, onGotConsent: Runnable) {
        // Branch order matters: an activity that is not an AppCompatActivity always goes straight
        // to askConsent, unforced, even with UMP off, because the launchers take an
        // AppCompatActivity; otherwise umpEnabled picks a launcher, and the listener passed to it
        // just runs the Runnable it receives.
        if (activity !is AppCompatActivity) {
            askConsent(activity, onGotConsent)
        } else if (umpEnabled) {
            (overrideListener ?: defaultListener).show(activity, onGotConsent, false, false, null) { _, r -> r.run() }
        } else {
            // With UMP off, onGotConsent is handed to the GDPR dialog fragment and also passed
            // separately to the helper.
            AdsDialogHelper.showOrRunDialog(activity, GdprDialogFragment.newInstance(onGotConsent, null, null), onGotConsent)
        }
    }

    /**
     * Reports whether ads may run from the cached UMP status without calling
     * requestConsentInfoUpdate. It gives the remote config ads flag only when the status is
     * REQUIRED or OBTAINED, and false for any other status or an invalid activity. For example,
     * OBTAINED with ads enabled gives true, while NOT_REQUIRED with ads enabled gives false.
     */
    fun checkConsentStatus(activity: Activity?, onReady: (Boolean) -> Unit) {
        if (!ActivityUtils.isValid(activity)) {
            onReady(false)
            return
        }

        val consentInfo = UserMessagingPlatform.getConsentInformation(activity!!)
        val remoteConfig = RemoteConfig.get(activity)
        val isAdsEnabledInConfig = remoteConfig.getAdsEnabled()

        val isGdprApplies = consentInfo.consentStatus ==
                ConsentInformation.ConsentStatus.REQUIRED
        val hasUserProvidedConsent =
            consentInfo.consentStatus == ConsentInformation.ConsentStatus.OBTAINED

        AdLog.debug(
            "consent; required : $isGdprApplies obtained : $hasUserProvidedConsent /" +
                    " adsEnabled : $isAdsEnabledInConfig",
            tag = "Consent_"
        )

        onReady(
            if (hasUserProvidedConsent || isGdprApplies) {
                isAdsEnabledInConfig
            } else {
                false
            }
        )
    }

    /**
     * An invalid activity returns without calling any callback, and with ads disabled in remote
     * config the callback runs at once. onAdResult is called only after a shown form is dismissed,
     * with canRequestAds at that moment; no other path calls it.
     */
    fun askConsent(
        activity: Activity?,
        onConsentComplete: Runnable? = null,
        isForced: Boolean = false,
        onAdResult: ((Boolean) -> Unit)? = null
    ) {
        if (!ActivityUtils.isValid(activity)) return

        if (RemoteConfig.get(activity!!)
                .getAdsEnabled()
        ) {
            val params = createRequestParameters(activity)
            val consentInfo = UserMessagingPlatform.getConsentInformation(activity)

            // Unless forced, a cached state that already allows ad requests ends the flow here,
            // without refreshing consent info.
            if (!isForced && consentInfo.canRequestAds()) {
                AdLog.warn(
                    "no need to show consent / can request ads : ${consentInfo.canRequestAds()}",
                    tag = "Consent_"
                )
                onConsentComplete?.run()
                Firebase.analytics
                    .logEvent("consent_done", null)
                return
            }

            AdLog.info(
                "askConsent: waiting for consent response, canRequestAds : ${consentInfo.canRequestAds()}",
                tag = "Consent_"
            )
            // Consent info is refreshed before deciding on the form; success and failure each
            // continue in their own handler below.
            consentInfo.requestConsentInfoUpdate(
                activity, params,
                {
                    onConsentInfoUpdated(
                        consentInfo,
                        isForced,
                        onConsentComplete,
                        activity,
                        onAdResult
                    )
                },
                { error ->
                    onConsentInfoFailed(onConsentComplete, isForced, activity, error)
                }
            )
        } else {
            AdLog.warn("can not be shown, because user premium!", tag = "Consent_")
            // Unlike the other completion paths, this one logs no consent_done event.
            onConsentComplete?.run()
        }
    }

    private fun onConsentInfoUpdated(
        consentInfo: ConsentInformation,
        isForced: Boolean,
        onConsentComplete: Runnable?,
        activity: Activity,
        onAdResult: ((Boolean) -> Unit)?
    ) {
        val isConsentRequired =
            consentInfo.consentStatus == ConsentInformation.ConsentStatus.REQUIRED

        AdLog.info(
            "after requestConsentInfoUpdate can request ads: ${consentInfo.canRequestAds()}",
            tag = "Consent_"
        )

        // A status other than REQUIRED, such as NOT_REQUIRED or OBTAINED, ends here unless forced;
        // a forced call shows the form even when consent is not required.
        if (!isConsentRequired && !isForced) {
            AdLog.warn("consent not required", tag = "Consent_")
            onConsentComplete?.run()
            Firebase.analytics
                .logEvent("consent_done", null)
            return
        }

        showConsentForm(activity, isForced, onConsentComplete, consentInfo, onAdResult)
    }

    /**
     * A failed refresh still completes: the callback runs first, so the caller goes on without
     * refreshed consent state, and the error toast appears only for a forced request.
     */
    private fun onConsentInfoFailed(
        onConsentComplete: Runnable?,
        isForced: Boolean,
        activity: Activity,
        error: FormError
    ) {
        onConsentComplete?.run()

        if (isForced) {
            showErrorToast(activity, error.errorCode)
        }

        AdLog.error(
            "CONSENT ERROR = ${error.errorCode} / ${error.message}",
            tag = "Consent_"
        )

        Firebase.analytics
            .logEvent("consent_done", null)
    }

    /**
     * Parameters always carry debug settings with the debug geography set to EEA.
     */
    private fun createRequestParameters(activity: Activity): ConsentRequestParameters {
        val debugSettings = ConsentDebugSettings.Builder(activity)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .build()

        return ConsentRequestParameters.Builder()
            .setConsentDebugSettings(debugSettings)
            .build()
    }

    /**
     * consent_dialog_show is logged before loading, so it is recorded even when the form fails to
     * load.
     */
    private fun showConsentForm(
        activity: Activity,
        isForced: Boolean,
        onConsentComplete: Runnable?,
        consentInfo: ConsentInformation,
        onAdResult: ((Boolean) -> Unit)?
    ) {
        Firebase.analytics
            .logEvent("consent_dialog_show", null)

        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                AdLog.info("show consent form", tag = "Consent_")
                // This dismissal listener runs once the user closes the form; formError may be
                // null, which is why the log reads it through ?.
                consentForm.show(activity) { formError ->
                    Firebase.analytics
                        .logEvent("consent_done", null)

                    AdLog.debug(
                        "CONSENT error : ${formError?.errorCode} " +
                                "/ error message: ${formError?.message} " +
                                "/ canRequestAds : ${consentInfo.canRequestAds()}",
                        tag = "Consent_"
                    )

                    // onAdResult receives the post-form canRequestAds value before the completion
                    // callback runs.
                    onAdResult?.invoke(consentInfo.canRequestAds())
                    onConsentComplete?.run()
                }
            },
            { error ->
                AdLog.error(
                    "CONSENT ERROR = ${error.errorCode} / ${error.message}",
                    tag = "Consent_"
                )

                Firebase.analytics
                    .logEvent("consent_done", null)

                if (isForced) {
                    showErrorToast(activity, error.errorCode)
                }

                // On a load failure onAdResult is never called; only onConsentComplete runs, after
                // the optional toast.
                onConsentComplete?.run()
            }
        )
    }

    /**
     * Maps the UMP error code to a message resource; any code not listed falls back to the
     * unknown-error string.
     */
    private fun showErrorToast(activity: Activity, errorCode: Int) {
        val messageRes = when (errorCode) {
            FormError.ErrorCode.TIME_OUT ->
                R.string.ad_string_consent_error_timeout

            FormError.ErrorCode.INTERNAL_ERROR ->
                R.string.ad_string_consent_error_internal

            FormError.ErrorCode.INVALID_OPERATION ->
                R.string.ad_string_consent_error_invalid_operation

            FormError.ErrorCode.INTERNET_ERROR ->
                R.string.ad_string_consent_error_internet

            else -> R.string.ad_string_consent_error_unknown
        }

        Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show()
    }
}
