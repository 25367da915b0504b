package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class ViewCompatInsets {
    private ViewCompatInsets() {
    }

    /** The insets of the window view is attached to, or null when it is not attached. */
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets != null ? new WindowInsetsCompat(insets) : null;
    }
}
