/*
 * Reads one emoji entry from a flat binary table, where each field is located through relative
 * offsets and a vtable. getTable finds the entry by its index in the root's metadata vector and
 * points a reusable per-thread view at it. codepointAt and toString then read the id and codepoint
 * fields through that view. Each call to getTable moves the thread's single view, so the returned
 * table is only valid until the next call on the same thread.
 */
package unnamed;

import java.nio.ByteBuffer;

/** EmojiMetadata provide access to metadata for a single emoji. */
public final class EmojiMetadata {

  /**
   * One view per thread, reused and repositioned on each getTable call instead of being allocated
   * per read.
   */
  public static final ThreadLocal<FlatTableView> tableCache = new ThreadLocal<>();

  public final MetadataSource metadataSource;
  public final int index;
  public volatile int cachedIndex = 0;

  /** Instantiates the {@link EmojiMetadata} from an index. */
  public EmojiMetadata(MetadataSource source, int index) {
    this.metadataSource = source;
    this.index = index;
  }

  /** Returns the codepoint at the given position of this entry's codepoint vector. */
  public final int codepointAt(int index) {
    FlatTable __table = getTable();
    // Field slot 16 holds the codepoint vector. A zero offset means the field is absent, and the
    // method then returns 0.
    int __offset = __table.offset(16);
    if (__offset != 0) {
      ByteBuffer buffer = (ByteBuffer) __table.buffer;
      int vectorField = __offset + __table.position;
      // The field stores a relative offset to the vector, which begins with a 4-byte length.
      // Elements are 4-byte ints, so with vectorField 100 storing 20, element 2 is read at 120 + 4
      // + 8 = 132.
      return buffer.getInt(index * 4 + (buffer.getInt(vectorField) + vectorField + 4));
    }
    return 0;
  }

  /** Returns this thread's table view, pointed at this entry of the root's metadata list. */
  public final FlatTableView getTable() {
    ThreadLocal<FlatTableView> cache = tableCache;
    FlatTableView tableView = cache.get();
    if (tableView == null) {
      tableView = new FlatTableView();
      cache.set(tableView);
    }

    // Slot 6 of the root is the metadata vector. Its elements are relative offsets to each entry's
    // table.
    FlatTable metadataList = (FlatTableRoot) metadataSource.root;
    int metadataListOffset = metadataList.offset(6);
    // When the root has no such vector, the view is returned as it was left by its last use on
    // this thread.
    if (metadataListOffset != 0) {
      int vectorField = metadataListOffset + metadataList.position;
      int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorField) + vectorField + 4;
      int vectorOffset = index * 4 + vectorStart;
      int position = ((ByteBuffer) metadataList.buffer).getInt(vectorOffset) + vectorOffset;
      ByteBuffer buffer = (ByteBuffer) metadataList.buffer;
      tableView.buffer = buffer;
      if (buffer != null) {
        tableView.position = position;
        // The table's first int is the signed distance back to its vtable, and the vtable's first
        // short is its size.
        tableView.vtable = position - buffer.getInt(position);
        tableView.vtableSize = ((ByteBuffer) tableView.buffer).getShort(tableView.vtable);
      } else {
        tableView.position = 0;
        tableView.vtable = 0;
        tableView.vtableSize = 0;
      }
    }
    return tableView;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(super.toString());
    builder.append(", id:");

    FlatTable t = getTable();
    int o = t.offset(4);
    // Field slot 4 is the id, printed in hex, or 0 when absent.
    builder.append(Integer.toHexString(o != 0 ? ((ByteBuffer) t.buffer).getInt(o + t.position) : 0));

    builder.append(", codepoints:");
    t = getTable();
    o = t.offset(16);
    int secondaryCodepointsLength;
    if (o != 0) {
      int vectorField = o + t.position;
      // The 4-byte length prefix is not skipped here, because the vector's length is what is read.
      int vectorStart = ((ByteBuffer) t.buffer).getInt(vectorField) + vectorField;
      secondaryCodepointsLength = ((ByteBuffer) t.buffer).getInt(vectorStart);
    } else {
      secondaryCodepointsLength = 0;
    }

    for (int index = 0; index < secondaryCodepointsLength; index++) {
      builder.append(Integer.toHexString(codepointAt(index)));
      builder.append(" ");
    }
    return builder.toString();
  }
}
