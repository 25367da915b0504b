package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;

/** The insets behind a WindowInsetsCompat; this base holds none. */
public class WindowInsetsImpl {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat();

    public final WindowInsetsCompat host;
    public WindowInsetsCompat rootInsets;
    public View rootView;

    public WindowInsetsImpl(WindowInsetsCompat host) {
        this.host = host;
    }

    public void setRootInsets(WindowInsetsCompat rootInsets) {
        this.rootInsets = rootInsets;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public Insets getSystemWindowInsets() {
        return Insets.NONE;
    }
}
