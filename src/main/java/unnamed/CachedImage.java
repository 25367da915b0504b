package unnamed;

/** A cached image, its extras and its size. */
public final class CachedImage {
    public final Object image;
    public final Object extras;
    public final int size;

    public CachedImage(Object image, Object extras, int size) {
        this.image = image;
        this.extras = extras;
        this.size = size;
    }
}
