/*
 * Adds nothing to its parent; only forwards host and platform insets.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl28 extends WindowInsetsImplBase {
    public WindowInsetsImpl28(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
