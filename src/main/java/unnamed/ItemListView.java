/*
 * A RecyclerView made in code only; its one constructor takes just a Context.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** ListActivity's list. */
public final class ItemListView extends RecyclerView {
    public ItemListView(Context context) {
        super(context);
    }
}
