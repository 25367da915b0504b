/*
 * A CursorAdapter that starts without a cursor. querySuggestions builds a content URI from the
 * searchable's suggest authority and path, then queries it through mContext's ContentResolver.
 */
package unnamed;

import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.cursoradapter.widget.CursorAdapter;

/** Search suggestions of searchable, shown under searchView. */
public abstract class SuggestionsListAdapter extends CursorAdapter {
    public final View searchView;
    public final SearchableInfo searchable;

    public SuggestionsListAdapter(Context context, View searchView, SearchableInfo searchable) {
        // Starts with no cursor and flags 0, so no automatic requery or content observer is set
        // up.
        super(context, null, 0);
        this.searchView = searchView;
        this.searchable = searchable;
    }

    /** Asks the searchable's suggestion provider for query; null when it has none. */
    public final Cursor querySuggestions(SearchableInfo searchable, String query) {
        String authority = searchable != null ? searchable.getSuggestAuthority() : null;
        if (authority == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme("content").authority(authority);
        if (searchable.getSuggestPath() != null) {
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath("search_suggest_query");
        String selection = searchable.getSuggestSelection();
        String[] args = null;
        // With a selection, the query goes in as its single argument and not in the path.
        if (selection != null) {
            args = new String[] {query};
        } else {
            // appendPath encodes the query, unlike the suggest path above, which is added already
            // encoded.
            uri.appendPath(query);
        }
        // No projection or sort order is given, and the resolver may return null.
        return mContext.getContentResolver().query(uri.build(), null, selection, args, null);
    }
}
