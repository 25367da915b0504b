package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The main screen's insets: the toolbar moves below the status bar (its top padding grows by the
 * top inset); with consume set the insets stop here, else they go on to the children.
 */
public final class ToolbarInsetsListener implements OnApplyWindowInsetsListener {
    public final View toolbar;
    public final View root;
    public final boolean consume;
    private final int toolbarTop;

    public ToolbarInsetsListener(View toolbar, View root, boolean consume) {
        this.toolbar = toolbar;
        this.root = root;
        this.consume = consume;
        this.toolbarTop = toolbar.getPaddingTop();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbarTop + insets.getSystemWindowInsetTop(),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        return consume ? insets.consumeSystemWindowInsets() : insets;
    }
}
