package unnamed;

/** The key of a cached image. */
public final class t30 {
    public final String key;

    public t30(String key) {
        this.key = key;
    }
}
