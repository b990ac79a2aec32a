/*
 * Extension helpers that log FirebaseAnalytics events from a context or a fragment, turning a
 * parameter map into a Bundle.
 */
package util

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.google.firebase.analytics.FirebaseAnalytics

fun Context.logEvent(event: String, data: Map<String, Any>?) {
    // Names longer than 40 characters keep only their first 40.
    val name = if (event.length > 40) event.substring(0, 40) else event
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
    analytics.logEvent(name, if (data != null) data.toBundle() else null)
}

fun Map<String, Any>.toBundle(): Bundle {
    return bundleOf(
        *this.map { Pair(it.key, it.value) }.toTypedArray()
    )
}

fun Fragment.logFragmentEvent(event: String, data: Map<String, Any>? = null) {
    val context = this.context
    // With no context the event is skipped silently.
    context?.let {
        it.logEvent(event, data)
    }
}
