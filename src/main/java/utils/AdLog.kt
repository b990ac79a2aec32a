/*
 * Writes every message to logcat at the level its method names. A null or empty tag becomes AdLog.
 * The many short names all call one of the five level methods.
 */
package utils

import android.util.Log

/**
 * The app's log. Every level writes to logcat, under the given tag or "AdLog".
 */
object AdLog {
    private const val TAG = "AdLog"

    /**
     * Example: error("x", "") logs under AdLog, and error("x", "Ads") logs under Ads.
     */
    private fun tagOf(tag: String?) = if (tag.isNullOrEmpty()) TAG else tag

    /**
     * message.toString() turns a null message into the text null instead of failing; JvmOverloads
     * gives Java callers a one-argument form.
     */
    @JvmStatic @JvmOverloads fun verbose(message: String?, tag: String? = null) { Log.v(tagOf(tag), message.toString()) }
    @JvmStatic @JvmOverloads fun debug(message: String?, tag: String? = null) { Log.d(tagOf(tag), message.toString()) }
    @JvmStatic @JvmOverloads fun info(message: String?, tag: String? = null) { Log.i(tagOf(tag), message.toString()) }
    @JvmStatic @JvmOverloads fun warn(message: String?, tag: String? = null) { Log.w(tagOf(tag), message.toString()) }
    @JvmStatic @JvmOverloads fun error(message: String?, tag: String? = null) { Log.e(tagOf(tag), message.toString()) }

    /**
     * Aliases: log, d and logDebug go to debug, i and logInfo to info, e and logError to error,
     * warning and logWarning to warn.
     */
    @JvmStatic @JvmOverloads fun log(message: String?, tag: String? = null) = debug(message, tag)
    @JvmStatic @JvmOverloads fun d(message: String?, tag: String? = null) = debug(message, tag)
    @JvmStatic @JvmOverloads fun i(message: String?, tag: String? = null) = info(message, tag)
    @JvmStatic @JvmOverloads fun e(message: String?, tag: String? = null) = error(message, tag)
    @JvmStatic @JvmOverloads fun warning(message: String?, tag: String? = null) = warn(message, tag)
    @JvmStatic @JvmOverloads fun logDebug(message: String?, tag: String? = null) = debug(message, tag)
    @JvmStatic @JvmOverloads fun logInfo(message: String?, tag: String? = null) = info(message, tag)
    @JvmStatic @JvmOverloads fun logWarning(message: String?, tag: String? = null) = warn(message, tag)
    @JvmStatic @JvmOverloads fun logError(message: String?, tag: String? = null) = error(message, tag)
}
