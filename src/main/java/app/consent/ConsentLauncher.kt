package app.consent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.l_2
import app.function.Lambda2

/**
 * Shows consent. ConsentManager.defaultListener implements it by delegating to askConsent.
 */
interface ConsentLauncher {
    fun show(
        activity: AppCompatActivity,
        onConsentComplete: Runnable?,
        isForced: Boolean,
        showErrorToast: Boolean,
        lifecycleOwner: l_2?,
        triggerListener: Lambda2<in AppCompatActivity, in Runnable, Unit>
    )
}
