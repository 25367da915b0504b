package unnamed;

/** A set of context elements, one per key. */
public interface JobContext {
    /** This context without the element of key. */
    JobContext without(Object key);

    /** The element of key, or null. */
    Object find(Object key);
}
