package unnamed;

/** Immutable bytes; d caches their UTF-8 text once known. */
public final class gb {
    public final byte[] data;
    public String d;

    public gb(byte[] data) {
        this.data = data;
    }
}
