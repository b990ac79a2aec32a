package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * MAIN dispatcher backed up by main looper
 */
@JvmField
val MAIN: MainDispatcher? = runCatching {
    // Any exception while creating the handler or dispatcher leaves MAIN null instead of failing
    // initialization.
    HandlerDispatcher(
        handler = createHandler(
            looper = Looper.getMainLooper(),
            async = true,
        ),
    )
}.getOrNull()

/**
 * A function that we'd use in order to create corresponding [Handler] for a given looper
 * @param looper a looper to create handler for
 * @param async whether to create an async handler (in the case if it is supported by the current Android API version)
 * or not
 * @return created async (if async is set to `true` and async handlers are supported by the current Android API)
 * or plain [Handler]
 */
fun createHandler(
    looper: Looper,
    async: Boolean,
): Handler =
    if (async) {
        // This reflective call has no try, so a failed lookup or invoke propagates to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Current Android API is level 28+ and we may use Handler.createAsync(Looper) for creating an async Handler
            @Suppress("DiscouragedPrivateApi")
            Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java,
            ).invoke(
                null, // first argument omitted - for static methods
                looper,
            ) as Handler
        } else {
            // Try invoking the hidden constructor with the async flag
            val constructor = try {
                // Only NoSuchMethodException is caught here; other reflection errors propagate.
                @Suppress("BlockedPrivateApi")
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java, // null = default callback
                    Boolean::class.java, // async
                )
            } catch (e: NoSuchMethodException) {
                // The hidden Handler constructor is missing, fall back to a regular one
                null
            }
            // Exceptions from newInstance are not caught; only a missing constructor falls back to
            // a plain Handler without the async flag.
            constructor?.newInstance(
                looper, // looper
                null, // default callback
                true, // and we want to create a handler with async flag set to true
            ) ?: Handler(looper)
        }
    } else {
        // just create a regular handler
        Handler(looper)
    }

/**
 * Wraps the given handler as is; no async handler is created here.
 */
fun createDispatcher(
    handler: Handler,
    name: String?,
): MainDispatcher =
    HandlerDispatcher(handler = handler, name = name)

/**
 * Volatile so a value written on one thread is seen by others.
 */
@Volatile
private var choreographer: Choreographer? = null
