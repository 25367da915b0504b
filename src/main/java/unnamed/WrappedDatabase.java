package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

/** An open database, with the files of the databases attached to it when it was wrapped. */
public final class WrappedDatabase implements Closeable {
    public final SQLiteDatabase delegate;
    public final List<Pair<String, String>> attachedDbs;

    public WrappedDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
        this.attachedDbs = delegate.getAttachedDbs();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
