package unnamed;

/** How an image is fitted to its target. */
public enum CachePolicy {
    FILL,
    FIT
}
