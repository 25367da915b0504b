package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;

/**
 * Reacts to a corruption report by closing the connection and deleting the database files it used.
 */
public final class CorruptionHandler implements DatabaseErrorHandler {
    public final DatabaseFiles databaseFiles;
    public final ConnectionHolder connectionHolder;

    public CorruptionHandler(final DatabaseFiles databaseFiles, final ConnectionHolder connectionHolder) {
        this.databaseFiles = databaseFiles;
        this.connectionHolder = connectionHolder;
    }

    @Override
    public final void onCorruption(final SQLiteDatabase db) {
        // Reuse the cached wrapper only while it still wraps this database
        WrappedDatabase dbObj = (WrappedDatabase) connectionHolder.value;
        if (dbObj == null || !dbObj.delegate.equals(db)) {
            dbObj = new WrappedDatabase(db);
            connectionHolder.value = dbObj;
        }
        // All later path lookups and checks use this wrapped database, not the db argument
        // directly.
        final var delegate = dbObj.delegate;

        Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + delegate.getPath());

        if (!delegate.isOpen()) {
            // The database is already closed: fall back to deleting the main file
            final var path = delegate.getPath();
            if (path != null) {
                DatabaseFiles.deleteDatabaseFile(path);
            }
            return;
        }

        Iterable attachedDbs = null;
        // The finally block runs the deletions even when closing throws an unchecked exception.
        try {
            try {
                // Read before closing, since the list comes through this connection. It stays null
                // on failure, so only the main file is deleted.
                attachedDbs = dbObj.attachedDbs;
            } catch (SQLiteException ignore) {
                // ignored: the main file is deleted below instead
            }
            try {
                // keeps the IOException handler reachable for the compiler
                if (false) {
                    throw (IOException) null;
                }
                dbObj.close();
            } catch (IOException ignore) {
                // ignored while handling corruption
            }

        } finally {
            // Delete every attached database file, or only the main file if they are unknown
            if (attachedDbs != null) {
                for (final Pair p : (Iterable<Pair>) attachedDbs) {
                    // second element is db file path
                    DatabaseFiles.deleteDatabaseFile((String) p.second);
                }
            } else {
                final var path = delegate.getPath();
                if (path != null) {
                    DatabaseFiles.deleteDatabaseFile(path);
                }
            }
        }
    }
}
