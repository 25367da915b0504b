/*
 * Collects settings for building a Room database: context, name, callback, converter and spec
 * lists, executors, flags, and migrations. addMigrations is the only behavior here; it records
 * each migration's start and end versions in a lazily created set and then registers a copy of the
 * array with the migration container.
 */
package unnamed;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

public final class DatabaseBuilder {
    public final Context context;
    public final String name;
    public SupportSQLiteOpenHelper.Factory openHelperFactory;
    public final ArrayList callbacks;
    public final ArrayList converters;
    public final ArrayList specs;
    public final int mode;
    public boolean migrationRequired;
    public boolean fallbackEnabled;
    public final long closeTimeout;
    public final RoomDatabase.MigrationContainer migrations;
    public final LinkedHashSet orderedEntries;
    public HashSet migrationVersions;
    public Executor queryExecutor;
    public Executor transactionExecutor;
    public boolean allowMainThread;

    public DatabaseBuilder(Context context, String klass) {
        // getClass() here only forces a NullPointerException when context is null.
        context.getClass();

        this.context = context;
        this.name = klass;
        this.callbacks = new ArrayList();
        this.converters = new ArrayList();
        this.specs = new ArrayList();
        this.mode = 1;
        this.migrationRequired = true;
        this.closeTimeout = -1L;
        this.migrations = new RoomDatabase.MigrationContainer();
        this.orderedEntries = new LinkedHashSet();
    }

    public final void addMigrations(Migration... migrations) {
        if (this.migrationVersions == null) {
            this.migrationVersions = new HashSet<>();
        }

        for(Migration migration : migrations) {
            HashSet versions = this.migrationVersions;
            versions.getClass();

            // Both ends are recorded: migrations 1→2 and 2→3 leave the set {1, 2, 3}, since the
            // shared 2 collapses.
            versions.add(migration.startVersion);
            versions = this.migrationVersions;
            versions.getClass();

            versions.add(migration.endVersion);
        }

        // Arrays.copyOf gives the container its own array, so later writes into the caller's
        // varargs array do not reach it.
        Migration[] copy = Arrays.copyOf(migrations, migrations.length);
        this.migrations.addMigrations(copy);
    }
}
