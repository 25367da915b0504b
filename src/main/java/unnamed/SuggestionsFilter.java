/*
 * Android Filter that runs search suggestion queries: performFiltering queries on the filter's
 * worker thread and wraps the cursor in FilterResults, and publishResults hands it to the adapter
 * on the UI thread. cursorAdapter must be set, and be a SuggestionsListAdapter, before any
 * filtering.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

public final class SuggestionsFilter extends Filter {
    public CursorAdapter cursorAdapter;

    @Override
    public final CharSequence convertResultToString(Object result) {
        return this.cursorAdapter.convertToString((Cursor) result);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        SuggestionsListAdapter adapter = (SuggestionsListAdapter) this.cursorAdapter;
        View searchView = adapter.searchView;
        // A null constraint queries with an empty string.
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor;

        // Querying happens only while the view and its window are both VISIBLE (0); otherwise the
        // result is empty.
        if (searchView.getVisibility() == 0 && searchView.getWindowVisibility() == 0) {
            try {
                cursor = adapter.querySuggestions(adapter.searchable, query);

                // Forces the query to run on the filter thread
                if (cursor != null) {
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }

        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        CursorAdapter adapter = this.cursorAdapter;
        Cursor current = adapter.getCursor();

        Object values = results.values;

        // Null results keep the current cursor, and the same cursor is not passed again.
        if (values != null && values != current) {
            adapter.changeCursor((Cursor) values);
        }

    }
}
