package unnamed;

/** Whether a cache is read and written. */
public enum CacheMode {
    ENABLED,
    READ_ONLY,
    WRITE_ONLY,
    DISABLED
}
