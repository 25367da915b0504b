package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import org.json.JSONObject;

/** Span sizes of the catalog grid: a brand takes one column, every other row the whole width. */
public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final BrandsScreen screen;

    public GridSpanLookup(int kind, BrandsScreen screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public int getSpanSize(int position) {
        Object item = screen.adapter.items.get(position);
        return item instanceof JSONObject ? 1 : 3;
    }
}
