/*
 * Turns the search key or Enter into a search for the trimmed text, and consumes the action.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/** The catalog's search box: the search key opens the results for the typed text. */
public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final BrandsScreen screen;

    public SearchActionListener(BrandsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
        // 3 is EditorInfo.IME_ACTION_SEARCH. Enter counts only on ACTION_DOWN, so one key press
        // searches once.
        if (actionId != 3 && !enter) return false;
        String query = view.getText().toString().trim();
        // Blank text is still consumed, so the key does nothing.
        if (!query.isEmpty()) ResultKt.openSearch(screen.activity, query);
        return true;
    }
}
