package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Hands each new set of insets to the handler with a fresh copy of the view's initial padding. */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final NavInsetsHandler handler;
    public final InitialPadding initialPadding;

    public PaddingInsetsListener(NavInsetsHandler handler, InitialPadding initialPadding) {
        this.handler = handler;
        this.initialPadding = initialPadding;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return handler.onApplyWindowInsets(view, insets, new InitialPadding(initialPadding));
    }
}
