/*
 * A shared context holding nothing: removing any key returns itself, and finding any key gives
 * null.
 */
package unnamed;

public final class EmptyJobContext implements JobContext {
    public static final EmptyJobContext INSTANCE = new EmptyJobContext();

    private EmptyJobContext() {
    }

    @Override
    public JobContext without(Object key) {
        return this;
    }

    @Override
    public Object find(Object key) {
        return null;
    }
}
