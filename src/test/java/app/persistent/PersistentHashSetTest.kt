/*
 * Checks that the persistent set keeps insertion order through adds and removes. Adding an element
 * already present returns the same instance. No change alters the set it was made from.
 */
package app.persistent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PersistentHashSetTest {
    @Test
    fun elementsKeepTheirInsertionOrderAcrossAddsAndRemoves() {
        val abc = PersistentHashSet.empty<String>().add("a").add("b").add("c")
        assertEquals(listOf("a", "b", "c"), abc.toList())
        assertSame(abc, abc.add("a"))

        assertEquals(listOf("a", "c"), abc.remove("b").toList())
        assertEquals(listOf("b", "c"), abc.remove("a").toList())
        assertEquals(listOf("a", "b", "d"), abc.remove("c").add("d").toList())
        // Re-adding a removed element places it after those still present, so the result is c then
        // a, not a then c.
        assertEquals(listOf("c", "a"), abc.remove("a").remove("b").add("a").toList())
        assertTrue(abc.remove("a").remove("b").remove("c").isEmpty())

        // Every change leaves the set it started from as it was
        assertEquals(listOf("a", "b", "c"), abc.toList())
        assertFalse("x" in abc)
    }
}
