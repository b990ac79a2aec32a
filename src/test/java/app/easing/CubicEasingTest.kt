/*
 * Checks the cubic curves at set points, with a change of 1 over a duration of 2. At time 1, in
 * gives 0.5³ = 0.125, out gives 1 − 0.5³ = 0.875 and in-out gives 0.5. At time 0.5, in-out gives 4
 * × 0.25³ = 0.0625.
 */
package app.easing

import org.junit.Assert.assertEquals
import org.junit.Test

class CubicEasingTest {
    @Test
    fun curvesMeetTheirValuesAtHalfAndFullTime() {
        assertEquals(0.125f, CubicEaseIn().ease(1f, 0f, 1f, 2f)!!, 1e-6f)
        assertEquals(0.875f, CubicEaseOut().ease(1f, 0f, 1f, 2f)!!, 1e-6f)
        assertEquals(0.5f, CubicEaseInOut().ease(1f, 0f, 1f, 2f)!!, 1e-6f)
        assertEquals(0.0625f, CubicEaseInOut().ease(0.5f, 0f, 1f, 2f)!!, 1e-6f)
    }
}
