package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The navigation bar's insets: the system bars' bottom inset and the side insets (start and end,
 * by layout direction) are added to the bar's own padding.
 */
public final class NavInsetsHandler {
    public final int kind;

    public NavInsetsHandler(int kind) {
        this.kind = kind;
    }

    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, InitialPadding padding) {
        boolean rtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int left = insets.getSystemWindowInsetLeft();
        int right = insets.getSystemWindowInsetRight();
        padding.bottom += insets.getSystemWindowInsetBottom();
        padding.start += rtl ? right : left;
        padding.end += rtl ? left : right;
        padding.applyToView(view);
        return insets;
    }
}
