package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public final class DatabaseFiles {
    private DatabaseFiles() {
    }

    /** Deletes a database file with its journal files; an in-memory database has none. */
    public static void deleteDatabaseFile(String path) {
        if (path.equalsIgnoreCase(":memory:") || path.trim().isEmpty()) {
            return;
        }
        Log.w("SupportSQLite", "deleting the database file: " + path);
        SQLiteDatabase.deleteDatabase(new File(path));
    }
}
