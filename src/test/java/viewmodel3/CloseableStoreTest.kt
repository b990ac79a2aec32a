/*
 * Checks CloseableStore's closing rules: replacing a keyed closeable closes the old one, clearAll
 * closes all it holds, and anything added after clearAll is closed at once.
 */
package viewmodel3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CloseableStoreTest {
    private val closed = mutableListOf<String>()
    private fun closeable(name: String) = AutoCloseable { closed += name }

    @Test
    fun clearAllClosesEverythingAndLaterAddsCloseAtOnce() {
        val store = CloseableStore(closeable("a"))
        val first = closeable("first")
        store.setCloseable("k", first)
        store.setCloseable("k", closeable("second"))
        assertEquals(listOf("first"), closed)

        store.clearAll()
        // The keyed entry closes before the one given to the constructor.
        assertEquals(listOf("first", "second", "a"), closed)
        store.addCloseable(closeable("late"))
        store.setCloseable("k2", closeable("late keyed"))
        assertEquals(listOf("first", "second", "a", "late", "late keyed"), closed)
    }

    @Test
    fun theStoresScopeIsCancelledWithIt() {
        val job = Job()
        val store = CloseableStore(CoroutineScope(job))
        // The store keeps a scope given to its constructor under the view model scope key,
        // wrapping the same Job.
        val scope = store.getCloseable<CloseableCoroutineScope>("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY")!!
        assertSame(job, scope.coroutineContext[Job])
        assertTrue(scope.isActive)
        store.clearAll()
        // Clearing the store cancels the scope's Job.
        assertFalse(job.isActive)
    }
}
