package dispatch

import android.os.Handler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * The main dispatcher on a Handler: hands dispatching and delays on to kotlinx-coroutines-android's
 * dispatcher for the same handler. Its immediate form runs blocks at once when already on the
 * handler's thread.
 */
@OptIn(InternalCoroutinesApi::class)
internal class HandlerDispatcher private constructor(
    private val delegate: kotlinx.coroutines.android.HandlerDispatcher,
) : MainDispatcher(), Delay by delegate {

    constructor(handler: Handler, name: String? = null) : this(handler.asCoroutineDispatcher(name))

    /**
     * Without this identity check, every wrapper would build another wrapper for its immediate
     * form while it is being constructed, without end.
     */
    override val immediate: MainDispatcher =
        if (delegate.immediate === delegate) this else HandlerDispatcher(delegate.immediate)

    /**
     * The delegate decides: its immediate form skips dispatch when the caller is already on the
     * handler's thread.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = delegate.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = delegate.dispatch(context, block)

    override fun toString(): String = delegate.toString()
}
