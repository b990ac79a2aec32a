package appconfig

import app.ratedialog.RateDialog

/** The app's rate dialog (MainActivity.requestRatingThen). */
object RateHelper {
    /**
     * Returns a new RateDialog on each call; nothing is shared between requests.
     */
    fun dialog(): RateDialog = RateDialog()
}
