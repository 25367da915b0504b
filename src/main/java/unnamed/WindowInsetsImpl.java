package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;

/** The insets behind a WindowInsetsCompat; this base holds none. */
public class WindowInsetsImpl {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat();

    public final WindowInsetsCompat host;

    public WindowInsetsImpl(WindowInsetsCompat host) {
        this.host = host;
    }

    /** The root's insets and view are not kept: nothing here reads them. */
    public void setRootInsets(WindowInsetsCompat rootInsets) {
    }

    public void setRootView(View rootView) {
    }

    public Insets getSystemWindowInsets() {
        return Insets.NONE;
    }
}
