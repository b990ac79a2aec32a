/*
 * Reads a table from a ByteBuffer laid out in the FlatBuffers style. init records the table
 * position and finds its vtable by subtracting the offset stored there. getSlot then reads field
 * offsets from the vtable. Slots past the vtable length give 0, so absent fields read as their
 * defaults.
 */
package app.rentatia;

import java.nio.ByteBuffer;

public class BufferTable {
    protected ByteBuffer buffer;
    protected int position;
    private int vtableStart;
    private int vtableLength;
    TableFactory factory = TableFactory.getInstance();

    /**
     * Follows a relative offset: the int stored at offset is added to offset itself.
     */
    protected int indirect(int offset) {
        return offset + buffer.getInt(offset);
    }

    protected int getSlot(int slot) {
        return slot < vtableLength ? buffer.getShort(vtableStart + slot) : 0;
    }

    protected void init(int i, ByteBuffer byteBuffer) {
        buffer = byteBuffer;
        if (byteBuffer != null) {
            position = i;
            vtableStart = position - byteBuffer.getInt(i);
            vtableLength = buffer.getShort(vtableStart);
        } else {
            position = 0;
            vtableStart = 0;
            vtableLength = 0;
        }
    }

    /**
     * Skips the 4-byte length prefix. Example: loc 100 holding 20 means the length is at 120 and
     * the elements start at 124.
     */
    protected int getVectorStart(int offset) {
        int loc = offset + position;
        int inner = buffer.getInt(loc);
        return loc + inner + 4;
    }

    protected int getIntField(int offset) {
        int loc = offset + position;
        return buffer.getInt(loc + buffer.getInt(loc));
    }
}
