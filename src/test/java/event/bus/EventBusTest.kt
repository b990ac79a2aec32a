/*
 * Checks that DefaultEventBus delivers by type. Plain subscribers run inline at publish, while
 * subscribeOn hands delivery to its executor. The String "x" also reaches the CharSequence
 * subscriber, but 3 does not.
 */
package event.bus

import event.bus.impl.DefaultEventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.Executor

class EventBusTest {
    @Test
    fun publishedObjectsReachTheSubscribersOfTheirType() {
        val bus = DefaultEventBus()
        val received = mutableListOf<Any?>()
        bus.subscribe(String::class.java) { received += it.data }
        bus.subscribe(Int::class.javaObjectType) { received += "int ${it.data}" }
        val queued = mutableListOf<Runnable>()
        bus.subscribeOn(CharSequence::class.java, Executor { queued += it }) { received += "later ${it.data}" }

        bus.publish("x")
        bus.publish(3)
        assertEquals(listOf("x", "int 3"), received)
        queued.forEach { it.run() }
        assertEquals(listOf("x", "int 3", "later x"), received)
    }
}
