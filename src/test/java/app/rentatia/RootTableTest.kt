/*
 * Builds small FlatBuffers roots by hand and checks that RootTable reads the version field, the
 * length of the item list, and each item by index. An empty root gives version 0, count 0 and a
 * null item.
 */
package app.rentatia

import com.google.flatbuffers.FlatBufferBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RootTableTest {
    /** A root table {version: int, list: [item {id: int}]}, written by FlatBuffers. */
    private fun root(version: Int, vararg ids: Int): RootTable {
        val builder = FlatBufferBuilder()
        val items = ids.map { id ->
            builder.startTable(1); builder.addInt(0, id, 0); builder.endTable()
        }.toIntArray()
        // An empty id list writes no vector at all, so the root's list field is absent rather than
        // present and empty.
        val list = if (ids.isEmpty()) 0 else builder.createVectorOfTables(items)
        builder.startTable(2)
        builder.addInt(0, version, 0)
        if (list != 0) builder.addOffset(1, list, 0)
        builder.finish(builder.endTable())
        return RootTable.getRootAsRoot(builder.dataBuffer())
    }

    /**
     * Reads item field 0, which sits at vtable offset 4 in the FlatBuffers layout, as an int
     * relative to the table's position.
     */
    private fun ItemTable.id() = buffer.getInt(position + getSlot(4))

    @Test
    fun theRootGivesItsVersionAndListItems() {
        val root = root(7, 11, 22, 33)
        assertEquals(7, root.version)
        assertEquals(3, root.count)
        assertEquals(listOf(11, 22, 33), (0 until root.count).map { root.getItem(ItemTable(), it)!!.id() })

        val empty = root(0)
        assertEquals(0, empty.version)
        assertEquals(0, empty.count)
        assertNull(empty.getItem(ItemTable(), 0))
    }
}
