package unnamed;

import android.content.Context;

/** dp to px, as AppUtils.dpToPx. */
public final class Dimensions {
    private Dimensions() {
    }

    public static int dpToPx(Context context, int dp) {
        return AppUtils.dpToPx(context, dp);
    }
}
