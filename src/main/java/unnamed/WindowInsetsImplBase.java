/*
 * Adds nothing to WindowInsetsImplWrapped; only forwards host and platform insets.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImplBase extends WindowInsetsImplWrapped {
    public WindowInsetsImplBase(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
