package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import org.json.JSONObject;

import ru.fenmefen.app.ProductsActivity;

/** Span sizes of ProductsActivity's two-column grid: a product card takes one, every other row both. */
public final class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final ProductsActivity activity;

    public SpanSizeProvider(int kind, ProductsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.adapter.items.get(position) instanceof JSONObject ? 1 : 2;
    }
}
