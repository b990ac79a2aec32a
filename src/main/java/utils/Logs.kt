package utils

import android.content.Context

/** True for a context that can still be used for tracking. */
fun allowed(context: Context?): Boolean = context != null && ActivityUtils.isEnabled(context)

/**
 * Writes at debug level under the default "AdLog" tag.
 */
fun logDebug(message: String) = AdLog.debug(message)

fun logInfo(message: String, tag: String) = AdLog.info(message, tag)
