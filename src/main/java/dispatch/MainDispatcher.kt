package dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base class of the Handler-backed main dispatchers.
 */
@OptIn(InternalCoroutinesApi::class)
sealed class MainDispatcher : MainCoroutineDispatcher(), Delay {

    /**
     * Subclasses must supply this; the class is sealed, so they all live in this package and
     * module.
     */
    abstract override val immediate: MainDispatcher
}
