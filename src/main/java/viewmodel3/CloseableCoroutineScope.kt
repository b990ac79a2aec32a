package viewmodel3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * An [AutoCloseable] [CoroutineScope] for use in [CloseableStore].
 * Closing this will cancel the underlying coroutine context.
 */
class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {
    /**
     * Shares the scope's context, so closing cancels the original scope's Job as well.
     */
    constructor(coroutineScope: CoroutineScope) : this(coroutineScope.coroutineContext)

    /**
     * Cancels the context's Job and its children. Does nothing if the context has no Job.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
