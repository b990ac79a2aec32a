package notifhandler

/**
 * Handles taps on remote (push) notifications.
 */
object RemoteNotifHandler {
    /**
     * Called by RemoteNotif.register when the activity was started from a notification tap.
     */
    interface ClickListener {
        fun onClick()
    }
}
