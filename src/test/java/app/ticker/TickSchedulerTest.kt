package app.ticker

import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

class TickSchedulerTest {

    @Test
    fun eachTickGetsTheTimeSinceThePreviousPass() {
        val ticks = CopyOnWriteArrayList<Double>()
        val scheduler = TickScheduler.getOrCreate(1)
        val entry = scheduler.addEntry(0, object : TickListener {
            override fun onTick(elapsed: Double) { ticks += elapsed }
        })
        // As WaveController going active: an entry no longer paused is ticked, and the change starts the loop.
        entry.setPaused(false)
        val deadline = System.currentTimeMillis() + 5000
        // Ticks arrive on the scheduler's thread, so the test polls for up to five seconds; the
        // list is copy-on-write for the same reason.
        while (ticks.size < 3 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(ticks.toString(), ticks.size >= 3)
        // About 33 ms a pass (the first sees 0).
        assertTrue(ticks.toString(), ticks.all { it in 0.0..1.0 })
    }
}
