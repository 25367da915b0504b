package unnamed;

import android.view.View;

import ru.fenmefen.app.MainActivity;

/** The catalog header's contact buttons: kind 0 opens the chat, any other kind the call-back request. */
public final class ContactClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ContactClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            AppRuntime.openChatActivity(activity);
        } else {
            JsonUtils.handleCallback(activity, null, 6);
        }
    }
}
