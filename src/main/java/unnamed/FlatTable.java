package unnamed;

import java.nio.ByteBuffer;

/** A table of a flat buffer: its fields are found through the vtable. */
public class FlatTable {
    public ByteBuffer buffer;
    public int position;
    public int vtable;
    public int vtableSize;

    /** The offset of the field at vtableOffset from the table's start, or 0 when absent. */
    public final int offset(int vtableOffset) {
        return vtableOffset < vtableSize ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
