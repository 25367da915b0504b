package unnamed;

/** A context holding just itself, under its key. */
public interface ContextElement extends JobContext {
    Object getKey();

    @Override
    default JobContext without(Object key) {
        return getKey() == key ? EmptyJobContext.INSTANCE : this;
    }

    @Override
    default Object find(Object key) {
        return getKey() == key ? this : null;
    }
}
