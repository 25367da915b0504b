package unnamed;

/** Keeps images weakly once the strong cache drops them. */
public interface WeakMemoryCache {
    void set(MemoryCacheKey key, Object image, Object extras, int size);
}
