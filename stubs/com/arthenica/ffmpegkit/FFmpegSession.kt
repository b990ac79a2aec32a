// Stands in for FFmpegKit's session, its return code, statistics and callbacks (see FFmpegKit).
package com.arthenica.ffmpegkit

class FFmpegSession internal constructor() {
    /** Null until the session completes. */
    @Volatile
    var returnCode: ReturnCode? = null
        internal set
}

class ReturnCode(val value: Int) {
    companion object {
        const val SUCCESS = 0
        const val FAILURE = 1

        @JvmStatic
        fun isSuccess(returnCode: ReturnCode?): Boolean = returnCode?.value == SUCCESS
    }
}

/** [time]: the media time processed so far, in milliseconds. */
class Statistics(val time: Double)

fun interface StatisticsCallback {
    fun apply(statistics: Statistics)
}

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: FFmpegSession)
}
