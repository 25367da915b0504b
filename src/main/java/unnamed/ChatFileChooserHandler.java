/*
 * Adapts one stored object to three callback roles by casting target to the type each role needs.
 * As a Context it builds NoBackupOpenHelper instances for a SQLite open-helper factory, as a
 * ChatActivity it forwards picked file Uris to the activity's pending filePathCallback, and as a
 * Runnable it delegates run. A role whose cast does not fit the target's actual type throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.List;

import ru.fenmefen.app.ChatActivity;

public final class ChatFileChooserHandler implements SupportSQLiteOpenHelper.Factory, Runnable, ActivityResultCallback<List<Uri>> {
    public final Object target;

    public ChatFileChooserHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        Context context = (Context) this.target;
        String name = configuration.name;
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        // A null or empty name is rejected through Errors.illegalArgument before any NoBackupOpenHelper is built.
        if (name != null && name.length() != 0) {
            return new NoBackupOpenHelper(context, name, callback);
        }
        Errors.illegalArgument("Must set a non-null database name to a configuration that uses the no backup directory.");
        return null;
    }

    @Override
    public void onActivityResult(List<Uri> list) {

        ChatActivity chatActivity = (ChatActivity) this.target;


        if (chatActivity.filePathCallback != null) {
            Uri[] uris = list.toArray(new Uri[0]);

            chatActivity.filePathCallback.onReceiveValue(uris);
        }
        // Cleared whether or not a callback was pending, so each callback receives at most one
        // result through this handler.
        chatActivity.filePathCallback = null;
    }

    @Override
    public void run() {
        ((Runnable) this.target).run();
    }
}
