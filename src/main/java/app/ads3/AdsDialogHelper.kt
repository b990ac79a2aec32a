package app.ads3

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.consent.ConsentManager
import app.prefs.PreferenceStore
import utils.ActivityUtils
import config.RemoteConfig

/**
 * Consent helper class
 */
class AdsDialogHelper {
    companion object {
        private fun showDialog(activity: AppCompatActivity, runnable: Runnable?,
                                       forceShow: Boolean, stateSaved: Boolean, dialog: DialogFragment?) {
            val listener = ConsentManager.overrideListener
            // With no override listener set, no dialog is shown and the runnable never runs.
            listener?.show(activity, runnable, forceShow, stateSaved, dialog) { act, r ->
                runOnUiIfAttached(act, r)
            }
        }

        /**
         * If the activity is no longer valid, the runnable is dropped silently.
         */
        private fun runOnUiIfAttached(activity: AppCompatActivity, runnable: Runnable?) {
            if (ActivityUtils.isActivityValid(activity))
                activity.runOnUiThread { runSafely(runnable) }
        }

        private fun runSafely(runnable: Runnable?) {
            runnable?.run()
        }

        /**
         * Call this method to request a user consent
         * @param activity the activity where this is called
         * @param onResponse callback that will be notified with the status of the consent
         */
        fun requestResponse(activity: Activity?, onResponse: (Boolean) -> Unit) {
            // A null activity returns at once and onResponse is never called.
            activity ?: return
            ConsentManager.checkConsentStatus(activity, onResponse)
        }

        /**
         * read the stored flag
         * @param activity the activity where the stored flag is located
         * @return the flag containing the consent
         */
        fun readStoredFlag(activity: Activity): Boolean? {
            if (!ActivityUtils.isActivityValid(activity)) return null
            val storedValue: String? = PreferenceStore.forActivity(activity)?.read()
            // A missing or empty stored string counts as no stored answer.
            if (storedValue.isNullOrEmpty()) return null
            var result: Boolean? = null
            try {
                // Gives true only for "true", ignoring case. Any other non-empty text gives false,
                // not null.
                result = storedValue.toBoolean()
            } catch (ignored: Exception) {
            }
            return result
        }

        /**
         * Call this method to store the consent flag
         * @param activity the activity where the stored flag is located
         * @param flag the flag to be saved
         */
        fun storeFlag(activity: Activity, flag: Boolean?) {
            if (!ActivityUtils.isActivityValid(activity)) return
            PreferenceStore.forActivity(activity)?.write(flag)
        }

        /**
         * Call this method to either display a confirmation dialog or to execute the action or both
         * @param activity the activity where the operation is called
         * @param dialog the dialog that is dismissed first if it is already shown
         * @param actionRunnable the runnable that triggers an action
         */
        fun showOrRunDialog(
            activity: AppCompatActivity,
            dialog: DialogFragment?, actionRunnable: Runnable?
        ) {
            AdsDialogHelper.showOrRunDialogWithFlag(activity, false, dialog, actionRunnable)
        }

        /**
         * Call this method to either display a confirmation dialog or to execute the action or both
         * @param activity the activity where the operation is called
         * @param forceShow boolean flag to force the display of the dialog
         * @param dialog the dialog that is dismissed first if it is already shown
         * @param actionRunnable the runnable that triggers an action
         */
        fun showOrRunDialogWithFlag(
            activity: AppCompatActivity,
            forceShow: Boolean,
            dialog: DialogFragment?, actionRunnable: Runnable?
        ) {
            if (!ActivityUtils.isActivityValid(activity)) return
            // A stored answer of either value skips the dialog and runs the action, unless
            // forceShow is set.
            if (readStoredFlag(activity) != null && !forceShow) {
                runOnUiIfAttached(activity, actionRunnable)
                return
            } else {
                val remoteConfig = RemoteConfig.forActivity(activity)
                // When ads are disabled remotely, consent is not asked and the action runs
                // directly.
                if (!remoteConfig.getAdsEnabled()) {
                    runOnUiIfAttached(activity, actionRunnable)
                    return
                }
                // Dismisses a shown dialog with the same tag so two copies are not stacked. Errors
                // here are printed and ignored.
                try {
                    val f = if (dialog != null) activity.supportFragmentManager.findFragmentByTag(
                        dialog.tag
                    ) else null
                    if (f != null && f.isAdded && f is DialogFragment) f.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Read now, before the UI post, and passed to the listener with the dialog.
                val stateSaved: Boolean = ActivityUtils.isStateSaved(activity)
                activity.runOnUiThread {
                    AdsDialogHelper.showDialog(
                        activity, actionRunnable,
                        forceShow, stateSaved, dialog
                    )
                }
            }
        }
    }
}
