/*
 * Entry point for reading the buffer. initRoot sets little-endian order, adds the root offset
 * stored at the current position to that position, and wraps the table found there. Slot 4 holds
 * an inline int version. Slot 6 holds a vector whose length getCount returns and whose entries
 * getItem reads. Both give 0 or null when the slot is absent.
 */
package app.rentatia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends BufferTable {
    public static RootTable getRootAsRoot(ByteBuffer buffer) {
        return initRoot(buffer, new RootTable());
    }

    public static RootTable initRoot(ByteBuffer buffer, RootTable rootTable) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int position = buffer.position();
        // The offset is relative to the buffer's current position, so a buffer that is not at
        // position 0 still resolves correctly.
        return rootTable.wrapAt(buffer.getInt(position) + position, buffer);
    }

    public RootTable wrapAt(int offset, ByteBuffer bb) {
        initAt(offset, bb);
        return this;
    }

    public void initAt(int i, ByteBuffer bb) {
        init(i, bb);
    }

    public int getVersion() {
        int offset = this.getSlot(4);
        return offset != 0 ? buffer.getInt(offset + this.position) : 0;
    }

    public int getCount() {
        int offset = this.getSlot(6);
        return offset != 0 ? this.getIntField(offset) : 0;
    }

    public ItemTable getItem(ItemTable obj, int j) {
        int offset = this.getSlot(6);
        // Entry j lies at vector start plus j * 4. Each entry is a relative offset that indirect
        // resolves before obj.wrapAt is given the result.
        return offset != 0 ? obj.wrapAt(this.indirect(this.getVectorStart(offset) + j * 4), buffer)
                : null;
    }
}
