/*
 * Posts work to the main thread through one Handler that the whole process shares.
 */
package common

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread.
 */
class UiHandler private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    companion object {
        /**
         * by lazy creates the single instance on first use, and getInstance ignores its context.
         */
        private val instance by lazy { UiHandler() }

        @JvmStatic
        fun getInstance(context: Context): UiHandler = instance
    }
}
