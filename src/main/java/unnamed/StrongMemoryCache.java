package unnamed;

import androidx.collection.LruCache;

/**
 * The strong memory cache: images by key, least recently used dropped first; an entry removed or
 * replaced goes to the memory cache's weak cache.
 */
public final class StrongMemoryCache extends LruCache<MemoryCacheKey, CachedImage> {
    public final MemoryCache memoryCache;

    public StrongMemoryCache(int capacity, MemoryCache cache) {
        super(capacity);
        this.memoryCache = cache;
    }

    @Override
    protected final void entryRemoved(boolean evicted, MemoryCacheKey key, CachedImage entry, CachedImage replacement) {
        this.memoryCache.weakMemoryCache.set(key, entry.image, entry.extras, entry.size);
    }

    /**
     * Each entry weighs its own size against the capacity given to LruCache.
     */
    @Override
    protected final int sizeOf(MemoryCacheKey key, CachedImage value) {
        return value.size;
    }
}
