/*
 * A request is built with create() and the setters, then request() checks the permissions against
 * the application context that ContextProvider stored. If all are granted, the listener hears
 * onGranted at once. Otherwise the request is kept in the companion's pending field and
 * RequestActivity is started as a new task; it reads that field, may show the message, asks the
 * system and reports back. Only one request is pending at a time: a second request() before the
 * answer replaces the first, whose listener then hears nothing.
 */
package permissionrequester

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import permissionlistener.PermissionListener

/**
 * Asks for runtime permissions from anywhere in the app: the request runs in a small transparent
 * activity and the listener hears the answer. Permissions already granted answer at once.
 */
class PermissionRequester private constructor() {
    private var listener: PermissionListener? = null
    private var message: String? = null
    private var permissions: Array<out String> = emptyArray()

    fun setListener(listener: PermissionListener): PermissionRequester = apply { this.listener = listener }

    /** Shown before the system prompt when the user has turned the request down before. */
    fun setMessage(message: String): PermissionRequester = apply { this.message = message }

    fun setPermissions(vararg permissions: String): PermissionRequester = apply { this.permissions = permissions }

    fun request() {
        // Until ContextProvider has stored a context, request() returns without calling the
        // listener.
        val context = appContext ?: return
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        // Having no permissions set also lands here and counts as granted.
        if (denied.isEmpty()) {
            listener?.onGranted()
            return
        }
        pending = this
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application context.
        context.startActivity(
            Intent(context, RequestActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** The transparent activity that shows the system prompt and reports its answer. */
    class RequestActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val request = pending ?: return finish()
            val rationale = request.message
            // The message dialog appears only when a message is set and at least one permission
            // calls for a rationale; it cannot be cancelled, so OK is the only way on to the
            // system prompt.
            if (rationale != null && request.permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }) {
                AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ -> ask(request) }
                    .show()
            } else {
                ask(request)
            }
        }

        private fun ask(request: PermissionRequester) {
            // Asks for every permission that was set, including any that were already granted.
            ActivityCompat.requestPermissions(this, arrayOf(*request.permissions), REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            val request = pending
            // pending is cleared before the listener runs, so the listener may start a new
            // request.
            pending = null
            // A permission with no grant result counts as denied, so an empty grantResults makes
            // every permission denied.
            val denied = permissions.filterIndexed { i, _ ->
                grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED
            }.toMutableList()
            if (denied.isEmpty()) request?.listener?.onGranted() else request?.listener?.onDenied(denied)
            finish()
        }
    }

    /** Keeps the application context, so that a request needs none from its caller. */
    class ContextProvider : ContentProvider() {
        override fun onCreate(): Boolean {
            appContext = context?.applicationContext
            return true
        }

        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    companion object {
        private const val REQUEST_CODE = 7311
        private var appContext: Context? = null
        private var pending: PermissionRequester? = null

        @JvmStatic
        fun create() = PermissionRequester()
    }
}
