package unnamed;

import androidx.collection.LruCache;

/** A cache of at most capacity weight; m weighs an entry, c is told of each entry replaced or evicted. */
public abstract class m20 extends LruCache<Object, Object> {
    public m20(int capacity) {
        super(capacity);
    }

    public abstract void c(Object key, Object oldValue, Object newValue);

    public abstract int m(Object key, Object value);

    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        c(key, oldValue, newValue);
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        return m(key, value);
    }
}
