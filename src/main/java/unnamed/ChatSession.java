package unnamed;

import android.content.Context;

/**
 * What the background chat check runs for: the context that posts the notification and whose
 * application knows whether the chat is in front.
 */
public final class ChatSession {
    public final Context context;

    public ChatSession(Context context) {
        this.context = context;
    }
}
