/*
 * A RecyclerView built in code from a context, adding no behaviour of its own.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** ProductsActivity's grid. */
public final class ProductsRecyclerView extends RecyclerView {
    public ProductsRecyclerView(Context context) {
        super(context);
    }
}
