/*
 * Checks that TraceCompat.isTracing follows Robolectric's trace switch, off and on.
 */
package trace

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowTrace

@RunWith(RobolectricTestRunner::class)
class TraceCompatTest {
    @Test
    fun tracingFollowsTheSystemSwitch() {
        // Off is set first so the check does not rest on the default.
        ShadowTrace.setEnabled(false)
        assertEquals(false, TraceCompat.isTracing())
        ShadowTrace.setEnabled(true)
        assertEquals(true, TraceCompat.isTracing())
    }
}
