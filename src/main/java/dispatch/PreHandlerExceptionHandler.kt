/*
 * Looks up the hidden pre-handler getter by reflection and caches the result in a volatile field
 * shared across calls, where the instance itself marks that no lookup has happened yet. On API
 * levels outside 26 and 27, handleException does nothing at all.
 */
package dispatch

import android.os.Build

import java.lang.reflect.Method
import java.lang.reflect.Modifier

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Passes coroutine exceptions to the platform's uncaught exception pre-handler on API 26 and 27.
 */
class PreHandlerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    @Volatile
    private var _preHandler: Any? = this // Uninitialized, a special marker value

    private fun findPreHandler(): Method? {
        val current = _preHandler
        // A cached null also returns here, so a failed lookup is not repeated.
        if (current !== this) return current as Method?
        val newPreHandler = try {
            val method = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            // Only a public static method is kept, because it is invoked with a null receiver.
            if (Modifier.isPublic(
                    method.modifiers
                ) && Modifier.isStatic(method.modifiers)
            ) method else null
        } catch (t: Throwable) {
            null
        }
        _preHandler = newPreHandler // Don't try to initialize ever again
        return newPreHandler
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // If the getter returns null or something other than an UncaughtExceptionHandler, the
        // exception is passed to no one.
        if (Build.VERSION.SDK_INT in (Build.VERSION_CODES.O until Build.VERSION_CODES.P)) {
            val preHandler = findPreHandler()
            (preHandler?.invoke(null) as? Thread.UncaughtExceptionHandler)
                ?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
