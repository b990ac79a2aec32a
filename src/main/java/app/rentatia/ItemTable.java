package app.rentatia;

import java.nio.ByteBuffer;

/**
 * One item of the root table's list.
 */
public final class ItemTable extends BufferTable {
    /**
     * Repoints this same object at the new offset, so earlier references see the new item.
     */
    public ItemTable wrapAt(int offset, ByteBuffer bb) {
        init(offset, bb);
        return this;
    }
}
