package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import ru.fenmefen.app.ChatActivity;

public final class ChatFileChooserHandler implements w2, v0, r50, bl0, rk0 {
    public final Object target;

    public ChatFileChooserHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public sk0 a(je configuration) {
        Context context = (Context) this.target;
        String name = (String) configuration.d;
        a6 callback = (a6) configuration.e;
        // A null or empty name is rejected through f.e before any tt is built.
        if (name != null && name.length() != 0) {
            return new tt(context, name, callback, true, true);
        }
        Errors.illegalArgument("Must set a non-null database name to a configuration that uses the no backup directory.");
        return null;
    }

    @Override
    public void b(Object obj) {

        ChatActivity chatActivity = (ChatActivity) this.target;
        List list = (List) obj;


        // A null list still reaches this line and clears the callback.
        if (chatActivity.filePathCallback != null) {
            Uri[] uris = (Uri[]) list.toArray(new Uri[0]);

            chatActivity.filePathCallback.onReceiveValue(uris);
        }
        // Always cleared, so a file callback receives at most one result.
        chatActivity.filePathCallback = null;
    }

    @Override
    public void c() {
        ((z80) this.target).c();
    }
}
