package unnamed;

import java.io.IOException;

/** A connection whose updates go out through writer; fail(code, streamCode, e) ends it. */
public abstract class Storage {
    public final Writer writer;

    protected Storage(Writer writer) {
        this.writer = writer;
    }

    public abstract void fail(int code, int streamCode, IOException e);

    public interface Writer {
        void sendUpdate(int kind, long timestamp) throws IOException;
    }
}
