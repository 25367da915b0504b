/*
 * Looks up the NotificationManager once, at construction, through the typed getSystemService; the
 * field keeps whatever that call returned.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/** The system's notification manager for a context. */
public final class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.notificationManager = context.getSystemService(NotificationManager.class);
    }
}
