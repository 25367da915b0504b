package unnamed;

import java.io.IOException;

import okio.BufferedSink;

/**
 * A journal written through sink: flush() writes it out, and compact() rewrites it once pending
 * entries pile up. failed and compactFailed record the last errors.
 */
public abstract class Flusher {
    public boolean active;
    public boolean stopped;
    public boolean failed;
    public boolean compactFailed;
    public int pending;
    public BufferedSink sink;

    public abstract void flush() throws IOException;

    public abstract void compact() throws IOException;
}
