/*
 * Checks that RenderNodeFactory.create returns a distinct node on each call. It also checks that
 * setPosition(0, 0, 30, 40) gives a node 30 wide and 40 high.
 */
package graphics.render

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RenderNodeFactoryTest {
    @Test
    fun eachCallGivesAFreshNode() {
        val node = RenderNodeFactory.create("item")
        assertNotSame(node, RenderNodeFactory.create("item"))
        node.setPosition(0, 0, 30, 40)
        assertEquals(30, node.width)
        assertEquals(40, node.height)
    }
}
