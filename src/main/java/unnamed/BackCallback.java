package unnamed;

import android.app.Activity;

/** BackPressCallback under the main screen's name. */
public final class BackCallback extends BackPressCallback {
    public BackCallback(Activity activity, int kind) {
        super(activity, kind);
    }
}
