/*
 * Keeps one ongoing notification on a silent high-importance channel, built either as a standard
 * title and text with a large icon or as a custom view with a header icon and a row of 3 to 6
 * buttons. The builder's with* methods write into companion-object fields, and show reads those
 * same fields, so the layout posted is whatever was configured last. Two switches gate showing: a
 * remote-config flag and a per-package shared-preferences flag. enableNotifications and
 * requestPostNotificationPermission write the preferences flag and then rebuild or cancel the
 * notification through updateEnabledState. Every tap opens the launch intent with an extra that
 * handleClickIntent looks for.
 */
package dravirix

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import utils.ActivityUtils
import utils.AdLog
import app.util.AppUtils
import app.util.PermissionHelper
import app.util.R
import app.design.R as DesignR
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import config.RemoteConfig

/**
 * Ongoing "static" notification, shown either with title/message, with a header icon
 * or with a list of 3 to 6 buttons.
 */
class DraviRix {
    companion object DraviRixHelper {
        /**
         * Holds the last notification that show built; each show overwrites it.
         */
        var notification: Notification? = null

        /**
         * These fields are shared by the builder and show and stay set across calls. A later
         * withList does not clear title or largeIconResId, and show picks the large-icon layout
         * whenever largeIconResId is non-null.
         */
        private var title: String? = null
        private var message: String? = null

        private var largeIconResId: Int? = null
        private var smallIconResId: Int? = null
        private var headerIconResId: Int? = null


        var notifList: List<DraviRixModel> = listOf()
        private var backgroundResId: Int? = null
        private var textColor: Int? = null

        /**
         * Default for the stored flag when nothing has been written yet, so a fresh install counts
         * as enabled.
         */
        private var notificationEnabled = true

        private fun isDebuggable(activity: Activity): Boolean {
            return (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }

        /**
         * Stores enabled under the per-package key, reads it back, and then rebuilds the
         * notification from the current fields or cancels it. The branches follow show's
         * precedence: large icon first, then header icon, else the list. Each branch uses !! on
         * the fields it needs, so the matching with* call must already have run.
         */
        private fun updateEnabledState(activity: Activity, enabled: Boolean) {
            val sharedPref = activity.getSharedPreferences(
                activity.packageName
                        + "static_pref_name", Context.MODE_PRIVATE
            )
            sharedPref?.edit()
                ?.putBoolean(
                    activity.packageName + "static_pref_key_name",
                    enabled
                )
                ?.apply()
            // The value was just written, so this normally equals enabled; notificationEnabled is
            // only the fallback default.
            val storedEnabled = sharedPref?.getBoolean(
                activity.packageName
                        + "static_pref_key_name", notificationEnabled
            )
            if (storedEnabled == true) {
                if (largeIconResId != null) {
                    DraviRixBuilder(activity)
                        .withContent(
                            title!!,
                            message!!, largeIconResId!!, smallIconResId!!
                        )
                        .show()
                } else if (headerIconResId != null) {
                    DraviRixBuilder(activity).withIcons(
                        smallIconResId!!, headerIconResId!!
                    ).show()
                } else {
                    DraviRixBuilder(activity)
                        .withList(
                            smallIconResId!!, notifList,
                            backgroundResId, textColor
                        )
                        .show()
                }
            } else {
                // 543 is the same id show posts under and cancelNotification removes, so this
                // clears the one static notification.
                NotificationManagerCompat.from(activity)
                    .cancel(543)
            }
        }

        /**
         * True when title and message are both set, or a small icon is set, or the list is
         * non-empty, because && binds tighter than ||. For example, a title with a null message,
         * no small icon and an empty list gives false. Every with* call sets smallIconResId, so
         * any configured builder makes this true.
         */
        fun shouldShowNotification(): Boolean {
            val hasTitle: Boolean = title != null
            val hasMessage: Boolean = message != null
            val hasSmallIcon: Boolean = smallIconResId != null
            val hasIconList: Boolean = notifList.isNotEmpty()
            val otherComponents = hasTitle && hasMessage || hasSmallIcon || hasIconList
            AdLog.d(
                "notification has title : " + hasTitle + " / " +
                        "message : " + hasMessage + " / smallIcon : " + hasSmallIcon
            )
            return otherComponents
        }

        /**
         * With alreadyEnabled true, this asks for the permission and stores the result. With
         * false, it stores disabled, which cancels the notification. The callback runs on each
         * path after the stored state changes. If nothing is configured, only the callback runs.
         */
        fun enableNotifications(
            activity: Activity, alreadyEnabled: Boolean,
            onNotificationEnabled: (() -> Unit)? = null
        ) {
            if (!shouldShowNotification()) {
                onNotificationEnabled?.invoke()
                return
            }
            if (alreadyEnabled) {
                PermissionHelper.requestNotificationPermission(activity) {
                    updateEnabledState(
                        activity,
                        it
                    )
                    onNotificationEnabled?.invoke()
                }
            } else {
                updateEnabledState(activity, false)
                onNotificationEnabled?.invoke()
            }
        }

        /**
         * True only when the stored flag, read with notificationEnabled as its default, is true
         * and PermissionHelper reports the permission as granted.
         */
        fun isEnabledAndGranted(activity: Activity): Boolean {
            val sharedPref = activity.getSharedPreferences(
                activity.packageName
                        + "static_pref_name", Context.MODE_PRIVATE
            )
            return sharedPref?.getBoolean(
                activity.packageName
                        + "static_pref_key_name", notificationEnabled
            ) == true && PermissionHelper.isGranted(activity)
        }

        fun requestPostNotificationPermission(activity: Activity, interceptor: Runnable?) {
            // Below Android 13 on a debuggable build, a toast is shown and the interceptor runs. A
            // non-debuggable build below 13 goes on to the isGranted check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && isDebuggable(activity)
            ) {
                Toast.makeText(
                    activity,
                    "You don't need to grant notification permission",
                    Toast.LENGTH_SHORT
                ).show()
                interceptor?.run()
                AdLog.i("device version is under android 13")

                // below api 33
                return
            }
            if (PermissionHelper.isGranted(activity)) {
                interceptor?.run()
                AdLog.i("notification permission already granted")

                return
            }
            val sharedPref = activity.getSharedPreferences(
                activity.packageName + "static_pref_name", Context.MODE_PRIVATE
            )
            // Count of earlier requests. It is kept in the same preferences file under a key
            // without the package prefix.
            val askedTime = sharedPref.getInt("permission_asked", 0)
            // With nothing to show, the request is skipped, and the interceptor, if any, is run.
            if (!shouldShowNotification()) {
                interceptor?.run()
                return
            }
            // Once two requests have been made (askedTime 0 and then 1), later calls skip the
            // dialog and only run the interceptor.
            if (askedTime >= 2) {
                interceptor?.run()
                AdLog.i("Notification permission will not be asked more than 2 times")

                return
            }
            // The counter is raised before the dialog appears, so a request counts even when the
            // user dismisses it.
            sharedPref.edit().putInt("permission_asked", askedTime + 1).apply()
            PermissionHelper.requestNotificationPermission(activity) {
                // The new state is the stored flag combined with the current grant, read through
                // isEnabledAndGranted. The callback's result only picks the analytics event name,
                // for example static_notif_permission_enabled.
                updateEnabledState(activity, isEnabledAndGranted(activity))
                Firebase.analytics.logEvent(
                    "static_notif_permission_${if (it) "enabled" else "disabled"}",
                    null
                )
                interceptor?.run()
            }
        }

        /**
         * Asks for the notification permission on the main screen, when that is the static
         * notification's show case; the interceptor runs once that is settled.
         */
        fun post(activity: Activity, interceptor: Runnable?) {
            if (matchesShowCase(activity, "main")) requestPostNotificationPermission(activity, interceptor)
            else interceptor?.run()
        }

        /**
        A method to check if static notification should be shown
         */
        fun matchesShowCase(context: Context?, showCaseToMatch: String): Boolean {
            // An unavailable context gives false. An empty remote value makes main the default
            // show case, so post asks for the permission on the main screen when the key is unset.
            if (!ActivityUtils.isAvailable(context)) return false
            val showCase: String =
                RemoteConfig.get(context!!).getString("static_notif_show_case")
            if(showCase.isEmpty()) return showCaseToMatch == "main"
            return showCaseToMatch == showCase
        }


        /**
        A method to handle the click intent of the static notification inside the active activity
         */
        fun handleClickIntent(
            activity: Activity,
            handler: DraviRixClickListener
        ) {
            // Any non-null value of this extra triggers the handler. Both show and
            // buildRemoteViews add it to every tap intent. The button id extra is not read here.
            val staticEventName = activity.intent.getStringExtra("static_event_name")
            if (staticEventName != null) {
                handler.onClick()
            }
        }
    }

    /**
     * Only the context belongs to the builder instance. The with* setters write into the companion
     * fields, and show renders from those shared fields.
     */
    class DraviRixBuilder(private val context: Context) {
        @SuppressLint("MissingPermission")
        fun show() {
            // With the remote switch off, any shown notification is cancelled, and the method
            // stops before the channel or the stored flag is touched.
            if (!RemoteConfig.get(context).isEnabled("static_notif_enabled")) {
                cancelNotification(context)
                return
            }
            // Channels exist only from Android O onward. The platform accepts creating the same
            // channel id again on each show. The null sound keeps the channel silent despite its
            // high importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                val channel = NotificationChannel(
                    "static_channel_id",
                    "static_channel_name",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = "static_channel_description"
                channel.setSound(null, null)
                notificationManager.createNotificationChannel(channel)
            }
            // This may be null when the package has no launcher activity. In that case no content
            // intent is set.
            val resultIntent: Intent? = context.packageManager.getLaunchIntentForPackage(
                context.packageName
            )
            resultIntent?.putExtra("static_event_name", "static_event_name")
            resultIntent?.let { AppUtils.markCustomIntent(it) }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code. The platform requires a mutability flag on Android 12 and later.
            val pendingIntent = if (resultIntent == null) null else PendingIntent.getActivity(
                context, 83091, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val sharedPref = context.getSharedPreferences(
                context.packageName + "static_pref_name", Context.MODE_PRIVATE
            )
            val storedEnabled = sharedPref.getBoolean(
                context.packageName + "static_pref_key_name", notificationEnabled
            )
            // When the stored flag is false, the method returns after creating the channel,
            // without posting or cancelling anything.
            if (!storedEnabled) return

            // smallIconResId!! throws if no with* call has set it yet.
            val notification: NotificationCompat.Builder = NotificationCompat.Builder(
                context, "static_channel_id"
            ).setSmallIcon(smallIconResId!!)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTicker(null)
                .setAutoCancel(false)
                .setOngoing(true)
            if (pendingIntent != null) notification.setContentIntent(pendingIntent)
            // The large icon decides the layout: with it, standard title and text; without it, the
            // custom RemoteViews.
            if (largeIconResId != null) {
                notification.setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.resources, largeIconResId!!
                    )
                ).setContentTitle(title).setContentText(message)
            } else {
                notification.setCustomContentView(buildRemoteViews())
            }
            DraviRix.notification = notification.build()
            DraviRix.notification?.let {
                NotificationManagerCompat.from(context).notify(543, it)
            }
        }

        /**
         * Fills the static_notif layout. The header icon is set when present. With a list, it also
         * sets the background and gives each model one button, showing the first size buttons and
         * hiding the rest.
         */
        private fun buildRemoteViews(): RemoteViews {
            val remoteViews = RemoteViews(context.packageName, R.layout.static_notif)
            if (headerIconResId != null) {
                remoteViews.setImageViewResource(R.id.static_notif_header_icon, headerIconResId!!)
            }
            if (notifList.isNotEmpty()) {
                // For example, a size of 2 or 7 throws. An empty list skips this block, so no
                // buttons are configured.
                if (notifList.size < 3 || notifList.size > 6) {
                    throw IllegalArgumentException(
                        "mNotifList list size is either smaller than 3 or greater than 6"
                    )
                }
                if (backgroundResId != null) {
                    remoteViews.setInt(
                        R.id.static_notif_background, "setBackgroundResource",
                        backgroundResId!!
                    )
                }
                val iconIds = intArrayOf(
                    R.id.static_notif_image_1,
                    R.id.static_notif_image_2,
                    R.id.static_notif_image_3,
                    R.id.static_notif_image_4,
                    R.id.static_notif_image_5,
                    R.id.static_notif_image_6
                )
                val textIds = intArrayOf(
                    R.id.static_notif_title_1,
                    R.id.static_notif_title_2,
                    R.id.static_notif_title_3,
                    R.id.static_notif_title_4,
                    R.id.static_notif_title_5,
                    R.id.static_notif_title_6
                )
                val btnIds = intArrayOf(
                    R.id.static_notif_button_1,
                    R.id.static_notif_button_2,
                    R.id.static_notif_button_3,
                    R.id.static_notif_button_4,
                    R.id.static_notif_button_5,
                    R.id.static_notif_button_6
                )
                // For a list of 4, buttons 1 to 4 are VISIBLE and buttons 5 and 6 are GONE.
                for (i in btnIds.indices) {
                    remoteViews.setViewVisibility(
                        btnIds[i],
                        if (notifList.size > i) View.VISIBLE else View.GONE
                    )
                }
                // index pairs each model with its slot. After the size check it stays below 6, so
                // every array access is in range.
                var index = 0
                for (notifModel in notifList) {
                    remoteViews.setImageViewResource(iconIds[index], notifModel.image)
                    remoteViews.setTextViewText(textIds[index], notifModel.title)
                    if (textColor != null) {
                        remoteViews.setTextColor(textIds[index], textColor!!)
                    }
                    // Each button gets a fresh launch intent, so each one carries its own
                    // static_notif_btn_id extra.
                    val resultIntent = context.packageManager
                        .getLaunchIntentForPackage(context.packageName)
                    resultIntent?.putExtra("static_event_name", "static_event_name")
                    resultIntent?.putExtra("static_notif_btn_id", notifModel.btnId)
                    AppUtils.markCustomIntent(resultIntent)
                    // NEW_TASK together with CLEAR_TASK clears any existing task before the launch
                    // activity starts.
                    resultIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // The request code 25636 + index is distinct per button. Intents that differ
                    // only in extras match as the same PendingIntent, so a shared request code
                    // with FLAG_UPDATE_CURRENT would give every button the last button's extras.
                    val pendingIntent =
                        if (resultIntent == null) null else PendingIntent.getActivity(
                            context,
                            25636 + index, resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    if (pendingIntent != null) {
                        remoteViews.setOnClickPendingIntent(btnIds[index], pendingIntent)
                    }
                    index++
                }
            }
            return remoteViews
        }

        /**
         * Sets the fields for the standard layout and returns the same builder so show can be
         * chained.
         */
        fun withContent(
            title: String, message: String,
            largeIconResId: Int, smallIconResId: Int
        ): DraviRixBuilder {
            DraviRix.title = title
            DraviRix.message = message
            DraviRix.largeIconResId = largeIconResId
            DraviRix.smallIconResId = smallIconResId
            return this
        }

        /**
         * A null resId falls back to the default drawable, so backgroundResId is non-null after
         * this call.
         */
        fun withList(
            smallIconResId: Int, mNotifList: List<DraviRixModel>,
            resId: Int?, textColor: Int?
        ): DraviRixBuilder {
            DraviRix.smallIconResId = smallIconResId
            notifList = mNotifList
            DraviRix.backgroundResId = resId ?: DesignR.drawable.static_notif_default_background
            DraviRix.textColor = textColor
            return this
        }

        /**
         * headerIconResId may be null. In that case updateEnabledState takes the list branch when
         * it rebuilds.
         */
        fun withIcons(
            smallIconResId: Int, headerIconResId: Int?
        ): DraviRixBuilder {
            DraviRix.smallIconResId = smallIconResId
            DraviRix.headerIconResId = headerIconResId
            return this
        }

        /**
         * Uses the same id that show passes to notify.
         */
        private fun cancelNotification(context: Context) {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.cancel(543)
        }
    }

    /**
     * Callback that handleClickIntent invokes when the activity was opened from the notification.
     */
    interface DraviRixClickListener {
        fun onClick()
    }
}
