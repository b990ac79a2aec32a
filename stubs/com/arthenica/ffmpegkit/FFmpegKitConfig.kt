// Stands in for FFmpegKit's global settings (see FFmpegKit): only the statistics callback.
package com.arthenica.ffmpegkit

object FFmpegKitConfig {
    @Volatile
    private var statisticsCallback: StatisticsCallback? = null

    /** The one callback told of every running session's progress; a later call replaces it. */
    @JvmStatic
    fun enableStatisticsCallback(callback: StatisticsCallback?) {
        statisticsCallback = callback
    }

    internal fun statistics(statistics: Statistics) {
        statisticsCallback?.apply(statistics)
    }
}
