package unnamed;

import android.view.View;

/**
 * The click given to the "show all reviews" button when it is built. renderProduct replaces it
 * at once with the listener that shows the hidden reviews, so it does nothing.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;

    public ToggleClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
    }
}
