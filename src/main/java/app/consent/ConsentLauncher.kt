/*
 * Contract for showing consent: each implementation gets the activity, an optional completion
 * callback, forced and saved-state flags, an optional dialog fragment and a listener taking the
 * activity and a Runnable.
 */
package app.consent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

interface ConsentLauncher {
    fun show(
        activity: AppCompatActivity,
        onConsentComplete: Runnable?,
        isForced: Boolean,
        stateSaved: Boolean,
        dialog: DialogFragment?,
        triggerListener: Function2<in AppCompatActivity, in Runnable, Unit>
    )
}
