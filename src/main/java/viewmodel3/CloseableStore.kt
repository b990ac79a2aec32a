package viewmodel3

import kotlinx.coroutines.CoroutineScope

/**
 * A thread-safe store for managing multiple [AutoCloseable] resources.
 * All closeables are closed together when [clearAll] is called.
 */
class CloseableStore {
    /**
     * Volatile so the checks outside the lock see clearAll's flag. It is set once and never reset.
     */
    @Volatile
    private var isClosed: Boolean = false
    private val lock = Any()
    private val keyedCloseables = LinkedHashMap<String, AutoCloseable>()
    private val closeables = mutableSetOf<AutoCloseable>()

    constructor()

    constructor(viewModelScope: CoroutineScope) {
        // The fixed key means a later setCloseable with the same key closes and replaces this
        // scope.
        setCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", viewModelScope.asCloseableScope())
    }

    constructor(vararg closeables: AutoCloseable) {
        this@CloseableStore.closeables.addAll(closeables)
    }

    constructor(viewModelScope: CoroutineScope, vararg closeables: AutoCloseable) {
        setCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", viewModelScope.asCloseableScope())
        this@CloseableStore.closeables.addAll(closeables)
    }

    /**
     * Null is skipped. Any exception from close is rethrown wrapped and propagates out of the
     * calling loop.
     */
    private fun closeSafely(closeable: AutoCloseable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Adds an un-tagged [AutoCloseable] to the store. It will be closed when [clearAll] is called.
     * If the store is already closed, the [closeable] will be closed immediately.
     *
     * @param closeable The closeable to add.
     */
    fun addCloseable(closeable: AutoCloseable) {
        // A closeable added after clearAll is closed at once instead of stored.
        if (isClosed) {
            closeSafely(closeable)
            return
        }
        // A set ignores duplicates, so the same instance added twice is closed once.
        synchronized(lock) { closeables.add(closeable) }
    }

    /**
     * Associates a tagged [AutoCloseable] with a specific [key].
     * If an old closeable was associated with the key, it is closed immediately.
     * If the store is already closed, the [closeable] will be closed immediately.
     *
     * @param key A unique tag for the closeable.
     * @param closeable The closeable to add.
     */
    fun setCloseable(key: String, closeable: AutoCloseable) {
        if (isClosed) {
            closeSafely(closeable)
            return
        }
        // put returns the replaced value. It is closed after the lock is released.
        val oldCloseable = synchronized(lock) { keyedCloseables.put(key, closeable) }
        closeSafely(oldCloseable)
    }

    /**
     * Closes all tagged and un-tagged closeables managed by this store.
     */
    fun clearAll() {
        // Repeated calls are no-ops. The flag is set first, so later adds and sets close their
        // argument instead of storing it.
        if (isClosed) return
        isClosed = true
        synchronized(lock) {
            // Keyed closeables close first, in insertion order, then untagged ones.
            for (closeable in keyedCloseables.values) {
                closeSafely(closeable)
            }

            for (closeable in closeables) {
                closeSafely(closeable)
            }

            closeables.clear()
        }
    }

    /**
     * Returns tagged closeable using the provided [key],
     * or null if no closeable is associated with that tag.
     *
     * @param key The tag of the closeable to retrieve.
     * @return The [AutoCloseable] or null.
     */
    fun <T : AutoCloseable> getCloseable(key: String): T? {
        // T is erased, so this cast is not checked here. A wrong T fails with ClassCastException
        // where the result is used.
        return synchronized(lock) { keyedCloseables[key] } as? T?
    }
}
