package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl30 extends WindowInsetsImpl29 {
    /** The platform's consumed insets, on API 30 and later. */
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat(WindowInsets.CONSUMED);

    public WindowInsetsImpl30(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
