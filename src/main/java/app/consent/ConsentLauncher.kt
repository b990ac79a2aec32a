package app.consent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.function.Lambda2

/**
 * Shows consent. ConsentManager.defaultListener implements it by delegating to askConsent.
 */
interface ConsentLauncher {
    fun show(
        activity: AppCompatActivity,
        onConsentComplete: Runnable?,
        isForced: Boolean,
        stateSaved: Boolean,
        dialog: DialogFragment?,
        triggerListener: Lambda2<in AppCompatActivity, in Runnable, Unit>
    )
}
