/*
 * Static helpers over an Android Context and Intents: reading the app's label, checking for an
 * installed package or one of its activities, tagging Intents with three shared extras, and
 * opening a URL. markCustomIntent and putOpenModuleExtras write the same three keys, and
 * isCustomIntent reads back only the first of them.
 */
package app.util

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Toast

object AppUtils {

    @JvmStatic
    fun getAppName(context: Context): String {

        // When labelRes is 0 the label is a plain string rather than a resource, so
        // nonLocalizedLabel is used; every '#' is then removed, e.g. 'My#App' becomes 'MyApp'.
        context.applicationInfo.run {
            val stringId = labelRes
            val text = when (stringId == 0) {
                true -> nonLocalizedLabel.toString()
                else -> context.getString(stringId)
            }

            return text.replace("#", "")
        }
    }

    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String): Boolean {
        // Any exception thrown by the lookup, such as for a package that isn't installed, is
        // caught and becomes false.
        try {
            context?.packageManager?.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    @JvmStatic
    @SuppressLint("QueryPermissionsNeeded")
    fun hasActivityFor(context: Context?, pn: String, actionName: String): Boolean {
        context ?: return false
        val intent = Intent(actionName)
        var founded: ResolveInfo? = null
        // Lists every activity that handles the bare action and looks for one whose package name
        // equals pn.
        context.packageManager.queryIntentActivities(intent, 0).forEach { resi ->
            if (resi.activityInfo?.packageName == pn) {
                founded = resi
                return@forEach
            }
        }
        return founded != null
    }

    @JvmStatic
    fun isCustomIntent(intent: Intent?): Boolean {
        intent ?: return false

        // A missing extra and an extra set to false both give false.
        return when (intent.hasExtra("b_custom_intent")) {
            true -> intent.getBooleanExtra("b_custom_intent", false)
            else -> false
        }
    }

    /**
     * Marks the intent custom while resetting the module extras to false and -1.
     */
    @JvmStatic
    fun markCustomIntent(i: Intent?) {
        i?.putExtra("b_custom_intent", true)
        i?.putExtra("b_open_module_intent", false)
        i?.putExtra("b_module_int", -1)
    }

    @JvmStatic
    fun putOpenModuleExtras(i: Intent?, openedFromModule: Boolean, moduleInt: Int) {
        i?.putExtra("b_custom_intent", true)
        i?.putExtra("b_open_module_intent", openedFromModule)
        i?.putExtra("b_module_int", moduleInt)
    }

    fun openUrl(ctx: Context?, url: String?) {
        url ?: return
        if (url.isEmpty()) return
        ctx ?: return

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            ctx.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(ctx, UiStrings.OPEN_URL_FAILED, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }
}
