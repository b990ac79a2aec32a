package notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Sets up remote (push) notifications: their channel, and the logo and icon they show.
 */
class NotificationSetup(private val context: Context) {
    private var logo = 0
    private var icon = 0

    fun setLogo(logo: Int): NotificationSetup = apply { this.logo = logo }

    fun setIcon(icon: Int): NotificationSetup = apply { this.icon = icon }

    fun install() {
        // Kept in the companion, so they outlive this builder; both stay 0 until install runs.
        defaultLogo = logo
        defaultIcon = icon
        // Channels exist only from Android O. Creating one with an existing id updates its name
        // instead of adding a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }

    companion object {
        const val CHANNEL_ID = "remote_channel_id"

        /** The large icon and small icon of remote notifications. */
        var defaultLogo = 0
            private set
        var defaultIcon = 0
            private set
    }
}
