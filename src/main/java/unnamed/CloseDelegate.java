package unnamed;

import java.io.Closeable;

/**
 * Wraps an UncheckedCloseable as a Closeable so it can sit in try-with-resources; close forwards directly.
 */
public final class CloseDelegate implements Closeable {
    public final UncheckedCloseable resource;

    public CloseDelegate(UncheckedCloseable resource) {
        this.resource = resource;
    }

    @Override
    public final void close() {
        this.resource.close();
    }
}
