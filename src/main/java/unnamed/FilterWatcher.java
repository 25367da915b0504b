/*
 * Filters ListActivity's items as the user types. Only afterTextChanged acts: it reads the
 * activity's full items list and gives the adapter either that list or the matching subset, so
 * items itself stays unfiltered.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import ru.fenmefen.app.ListActivity;

/** ListActivity's filter: shows the items whose name holds the typed text, in any case. */
public final class FilterWatcher implements TextWatcher {
    public final ListActivity activity;
    public final int kind;

    public FilterWatcher(ListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed and lower-cased in Locale.ROOT, as each name is below, so "Ab " matches "xaby".
        String query = s.toString().trim().toLowerCase(Locale.ROOT);
        List shown = new ArrayList();
        for (Object item : activity.items) {
            if (((JSONObject) item).optString("name").toLowerCase(Locale.ROOT).contains(query)) shown.add(item);
        }
        // An empty query restores the full items list itself, not the copy built above.
        activity.adapter.submit(query.isEmpty() ? activity.items : shown);
    }
}
