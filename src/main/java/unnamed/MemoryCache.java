package unnamed;

/** The memory cache: weakMemoryCache is where evicted images go. */
public final class MemoryCache {
    public final WeakMemoryCache weakMemoryCache;

    public MemoryCache(WeakMemoryCache weakMemoryCache) {
        this.weakMemoryCache = weakMemoryCache;
    }
}
