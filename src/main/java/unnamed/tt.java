package unnamed;

import android.content.Context;

/**
 * The database helper for a named database kept out of backups.
 */
public final class tt implements sk0 {
    public final Context context;
    public final String name;
    public final a6 callback;
    public final boolean noBackup;
    public final boolean allowDataLoss;

    public tt(Context context, String name, a6 callback, boolean noBackup, boolean allowDataLoss) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.noBackup = noBackup;
        this.allowDataLoss = allowDataLoss;
    }
}
