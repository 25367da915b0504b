/*
 * Dialog button handler that opens the running app's own Google Play listing, building the store
 * URL from the activity's package name.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The minimum-version dialog's "Обновить": opens the app's page in Google Play.
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public UpdateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An ACTION_VIEW intent with an https store URL lets any app that handles that link open
        // it, such as the Play Store or a browser.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
    }
}
