/*
 * Requests runtime permissions for media access and notifications, asking only for what the
 * manifest and API level call for. It logs each permission's request and answer as analytics
 * events. requestMediaPermissions reads the manifest, requestMediaPermissionsIfNeeded builds the
 * list, and requestPermissionsAndRun runs the callback only on a full grant; requestPermissions
 * wraps PermissionRequester and reports true or false. A SharedPreferences file,
 * permission_tracker, stores each permission's grant state at its last answer, and once that is
 * true no more events are sent for it.
 */
package app.util

import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import permissionlistener.PermissionListener
import permissionrequester.PermissionRequester

object PermissionHelper {
    /**
     * Read once when the object is initialised; they hold for the process's lifetime.
     */
    private val isApi29Plus = android.os.Build.VERSION.SDK_INT >= 29
    private val isApi33Plus = android.os.Build.VERSION.SDK_INT >= 33
    private val isApi34Plus = android.os.Build.VERSION.SDK_INT >= 34

    /**
     * mediaType is matched case-insensitively by substring, so "image|video" asks for both and the
     * default "all" asks for all three media permissions.
     */
    @JvmStatic
    fun requestMediaPermissions(
        context: Context?,
        permissionCallBack: Runnable?,
        mediaType: String = "all",
        includeWriteStorage: Boolean = false,
    ) {
        // The READ_MEDIA permissions are asked for only when the manifest declares at least one of
        // them; otherwise, on API 33 and above, the list usually stays empty and the callback runs
        // at once.
        val manifestHasMediaPermissions =
            hasMediaPermissionsInManifest(context)

        requestMediaPermissionsIfNeeded(
            context,
            permissionCallBack,
            mediaType,
            includeWriteStorage,
            manifestHasMediaPermissions,
        )
    }

    @JvmStatic
    private fun requestMediaPermissionsIfNeeded(
        context: Context?,
        permissionCallBack: Runnable?,
        mediaType: String,
        includeWriteStorage: Boolean,
        manifestHasMediaPermissions: Boolean,
    ) {
        // With a null context the callback never runs.
        if (context == null) return

        var permissionsList = ArrayList<String>()

        if (mediaType.contains("image", true) && manifestHasMediaPermissions) {
            permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES)
        }
        if (mediaType.contains("audio", true) && manifestHasMediaPermissions) {
            permissionsList.add(Manifest.permission.READ_MEDIA_AUDIO)
        }
        if (mediaType.contains("video", true) && manifestHasMediaPermissions) {
            permissionsList.add(Manifest.permission.READ_MEDIA_VIDEO)
        }
        // Entries are not deduplicated, so "all,image" lists READ_MEDIA_IMAGES twice.
        if (mediaType.contains("all", true) && manifestHasMediaPermissions) {
            permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissionsList.add(Manifest.permission.READ_MEDIA_AUDIO)
            permissionsList.add(Manifest.permission.READ_MEDIA_VIDEO)
        }

        // Below API 33 the collected media permissions are replaced by a single storage permission
        if (!isApi33Plus) {
            if (isApi34Plus) {
                permissionsList = arrayListOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            } else {
                // The list is rebuilt whatever mediaType or the manifest say, so below API 33 a
                // request is made even for an unmatched mediaType.
                permissionsList = arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
        // Write access is added only below API 29.
        if (includeWriteStorage && !isApi29Plus && !isApi33Plus) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // An empty list means nothing is needed, so the callback runs synchronously.
        if (permissionsList.isNotEmpty()) {
            requestPermissionsAndRun(context, permissionCallBack, *permissionsList.toTypedArray())
        } else {
            permissionCallBack?.run()
        }
    }

    /**
     * The callback is dropped on denial; the caller gets no signal that permissions were refused.
     */
    @JvmStatic
    fun requestPermissionsAndRun(
        context: Context?,
        permissionCallBack: Runnable?,
        vararg permissions: String
    ) {
        requestPermissions(context, arrayOf(*permissions), { hasPermissionResponse: Boolean ->
            if (hasPermissionResponse) {
                permissionCallBack?.run()
            }
        })

    }

    /**
     * Events marked "request" are sent before the dialog is shown; the callback gets true only
     * through onGranted and false with any denial.
     */
    @JvmStatic
    fun requestPermissions(
        context: Context?,
        permissions: Array<String>,
        allGranted: (hasPermissionResponse: Boolean) -> Unit,
    ) {
        if (context == null) return

        val cx = context
        val prefs = context.getSharedPreferences("permission_tracker", Context.MODE_PRIVATE)

        sendPermissionEvents(cx, permissions, prefs, "request")
        PermissionRequester.create().setListener(
            object : PermissionListener {
                override fun onGranted() {
                    allGranted(true)
                    requestInFlight = true
                    sendPermissionEvents(cx, permissions, prefs, "granted")
                }

                override fun onDenied(denied: MutableList<String>?) {
                    allGranted(false)
                    requestInFlight = true
                    sendPermissionEvents(cx, permissions, prefs, "denied", denied)
                }
            }
        ).setMessage(
            context.getString(
                UiStrings.permissionMessage
            )
        ).setPermissions(*permissions).request()
    }

    /**
     * Below API 33 it reports true without asking; on 33 and above it asks only when not yet
     * granted and passes the result to the callback.
     */
    @JvmStatic
    fun requestNotificationPermission(
        context: Context?,
        permissionCallBack: (hasPermissionGranted: Boolean) -> Unit,
    ) {
        if (hasNotificationPermission(context)) {
            permissionCallBack(true)
        } else if (isApi33Plus) {
            requestPermissions(
                context,
                arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS
                ),
                permissionCallBack
            )
        } else {
            permissionCallBack(true)
        }
    }

    @SuppressLint("InlinedApi")
    private fun hasMediaPermissionsInManifest(context: Context?): Boolean {
        if (context == null) return false
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_PERMISSIONS
        )
        val requestedPermissions = packageInfo.requestedPermissions ?: emptyArray()
        for (permission in requestedPermissions) {
            when (permission) {
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO -> return true
            }
        }
        return false
    }

    var requestInFlight = false

    @JvmStatic
    fun isGranted(context: Context?): Boolean = hasNotificationPermission(context)

    @JvmStatic
    fun hasNotificationPermission(context: Context?): Boolean {
        if (context == null) return false
        return if (isApi33Plus) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true // Notification permission is granted by default for versions below API 33
        }
    }

    /**
     * Names come from the text after the last dot, lowercased:
     * "android.permission.READ_MEDIA_IMAGES" gives events like
     * "read_media_images_permission_request" and the key "has_read_media_images_response".
     */
    private fun sendPermissionEvents(
        context: Context,
        permissions: Array<String>,
        prefs: SharedPreferences,
        type: String,
        denied: List<String>? = ArrayList(),
    ) {
        for (p in permissions) {
            val name = p.substring(p.lastIndexOf(".") + 1).lowercase()

            val hasResponse = prefs.getBoolean("has_${name}_response", false)
            val isGranted =
                ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED

            if (hasResponse) {
                Log.v("SAMPLEAPP_PERMISSIONS", "$name : hasPermissionResponse: true")
            } else {
                // Request events leave the preferences alone; answers store the current grant
                // state, so after a denial events keep being sent in later rounds, while a grant
                // stops all later events for that permission.
                if (type != "request") {
                    prefs.edit().putBoolean("has_${name}_response", isGranted).apply()
                }

                // A permission counts as denied only if it is in the denied list; a null list or
                // the empty default means granted.
                val eventName = if (type == "request") {
                    "${name}_permission_request"
                } else if (denied != null && denied.contains(p)) {
                    "${name}_permission_denied"
                } else {
                    "${name}_permission_granted"
                }

                Firebase.analytics.logEvent(
                    eventName, null
                )

                Log.v("SAMPLEAPP_PERMISSIONS", "sendPermissionEvents: $eventName")
            }
        }
    }

}
