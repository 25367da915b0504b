/*
 * A linked context whose find checks the head element and then recurses into rest.
 */
package unnamed;

/** A context of element and the rest. */
public final class ContextPair implements JobContext {
    public final ContextElement element;
    public final JobContext rest;

    public ContextPair(ContextElement element, JobContext rest) {
        this.element = element;
        this.rest = rest;
    }

    @Override
    public JobContext without(Object key) {
        if (element.getKey() == key) {
            return rest;
        }
        JobContext remaining = rest.without(key);
        // If rest did not change, this same pair is returned, so removing an absent key allocates
        // nothing.
        if (remaining == rest) {
            return this;
        }
        // If rest becomes empty, the lone element stands as the whole context.
        return remaining == EmptyJobContext.INSTANCE ? element : new ContextPair(element, remaining);
    }

    @Override
    public Object find(Object key) {
        return element.getKey() == key ? element : rest.find(key);
    }
}
