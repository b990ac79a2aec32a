/*
 * Checks that DeltaCounter sums deltas of either sign: 3 + (−1) = 2.
 */
package app.counter

import org.junit.Assert.assertEquals
import org.junit.Test

class DeltaCounterTest {
    @Test
    fun addsDeltasOfEitherSign() {
        val counter = DeltaCounter()
        counter.add(3)
        counter.add(-1)
        assertEquals(2, counter.getCount())
    }
}
