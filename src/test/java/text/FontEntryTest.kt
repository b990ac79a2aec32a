/*
 * Checks that a FontEntry counts as changed when its parent's state is replaced, even though its
 * own state is untouched.
 */
package text

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FontEntryTest {
    @Test
    fun anEntryChangesWhenItsValueOrAParentsValueIsReplaced() {
        val parentState = mutableStateOf<Any?>("regular")
        val parent = FontEntry(parentState, null)
        val child = FontEntry(mutableStateOf<Any?>("bold"), parent)
        // Nothing has been replaced yet.
        assertFalse(child.isChanged)

        parentState.value = "italic"
        assertTrue(parent.isChanged)
        assertTrue(child.isChanged)
    }
}
