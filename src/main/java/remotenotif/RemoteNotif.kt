package remotenotif

import android.app.Activity
import notifhandler.RemoteNotifHandler

/**
 * Remote (push) notifications: a tap on one opens the launcher activity with the message's
 * extras, which carry "google.message_id"; the listener is told of such a start.
 */
object RemoteNotif {
    @JvmStatic
    fun register(activity: Activity, listener: RemoteNotifHandler.ClickListener) {
        // Reads only the launch intent; a tap delivered later through onNewIntent is not seen
        // here.
        if (activity.intent?.extras?.containsKey("google.message_id") == true) {
            listener.onClick()
        }
    }
}
