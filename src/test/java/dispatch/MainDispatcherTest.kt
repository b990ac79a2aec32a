/*
 * Checks MAIN: a plain launch is posted and runs on the main looper only when the looper idles.
 * The immediate dispatcher runs inline when the caller is already on the main thread, and taking
 * immediate of immediate gives an equal dispatcher.
 */
package dispatch

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainDispatcherTest {
    @Test
    fun mainRunsOnTheMainLooperAndImmediateRunsAtOnceThere() {
        val main = MAIN!!
        val ran = mutableListOf<String>()
        CoroutineScope(main).launch { ran += "posted on " + (Looper.myLooper() == Looper.getMainLooper()) }
        CoroutineScope(main.immediate).launch { ran += "immediate" }
        assertEquals(listOf("immediate"), ran)

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("immediate", "posted on true"), ran)
        assertEquals(main.immediate, main.immediate.immediate)
    }
}
