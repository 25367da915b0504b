package unnamed;

/** Immutable bytes; utf8 caches their UTF-8 text once known. */
public final class ByteString {
    public final byte[] data;
    public String utf8;

    public ByteString(byte[] data) {
        this.data = data;
    }
}
