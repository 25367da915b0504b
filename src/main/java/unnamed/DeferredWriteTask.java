/*
 * Sends one deferred update through the store's writer as a task, passing an IOException to the
 * store's failure path instead of throwing.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.concurrent.Task;

public final class DeferredWriteTask extends Task {
    public final Storage store;
    public final int kind;
    public final long timestamp;

    public DeferredWriteTask(final String name, final Storage store, final int kind, final long timestamp) {
        super(name, true);
        this.store = store;
        this.kind = kind;
        this.timestamp = timestamp;
    }

    @Override
    public final long runOnce() {
        try {
            store.writer.sendUpdate(kind, timestamp);
        } catch (IOException e) {
            store.fail(2, 2, e);
        }
        // A negative return tells the task runner not to run this task again.
        return -1L;
    }
}
