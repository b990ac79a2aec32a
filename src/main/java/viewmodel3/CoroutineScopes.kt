package viewmodel3

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Extension function to wrap a [CoroutineScope] into an [CloseableCoroutineScope].
 */
fun CoroutineScope.asCloseableScope(): CloseableCoroutineScope = CloseableCoroutineScope(this)

/**
 * Creates a [CloseableCoroutineScope] with a [SupervisorJob] on the immediate main dispatcher,
 * or on an empty context when the main dispatcher is unavailable.
 */
internal fun createMainScope(): CloseableCoroutineScope {
    // Main throws when no main dispatcher exists, for example in plain JVM tests. Both catches
    // fall back to an empty context, and coroutines launched there use Dispatchers.Default.
    val dispatcher = try {
        Dispatchers.Main.immediate
    } catch (e: NotImplementedError) {
        // No main dispatcher found, fallback to EmptyCoroutineContext
        EmptyCoroutineContext
    } catch (e: IllegalStateException) {
        EmptyCoroutineContext
    }
    // SupervisorJob keeps one failing child from cancelling its siblings.
    return CloseableCoroutineScope(dispatcher + SupervisorJob())
}
