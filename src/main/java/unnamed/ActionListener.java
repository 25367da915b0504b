package unnamed;

import android.app.Activity;
import android.view.View;

/** kind 4 (the payment page's toolbar close) and kind 5 (the photo viewer's ✕) close the screen. */
public final class ActionListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ActionListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
