package unnamed;

import java.io.Closeable;

/**
 * Wraps a qm as a Closeable so it can sit in try-with-resources; close forwards directly.
 */
public final class CloseDelegate implements Closeable {
    public final qm resource;

    public CloseDelegate(qm resource) {
        this.resource = resource;
    }

    @Override
    public final void close() {
        this.resource.close();
    }
}
