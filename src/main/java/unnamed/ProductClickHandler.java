/*
 * Picks how to fill a row by the item's runtime type, in line with the view types
 * ProductItemBinder gives. Strings become title text, and JSON objects and single-product items
 * both go through Feed.bindProduct. Measured groups fill a description text, and universal groups
 * go to Feed.bindSection.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

import org.json.JSONObject;

import ru.fenmefen.app.ProductsActivity;
import ru.fenmefen.app.R;

/** Fills a row of ProductsActivity: a group title, a product card, the made-to-measure card or the universal parts. */
public final class ProductClickHandler implements ViewBinder {
    public final int kind;
    public final ProductsActivity activity;

    public ProductClickHandler(int kind, ProductsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object bind(Object view, Object item, Serializable position) {
        View row = (View) view;
        if (item instanceof String) {
            ((TextView) row).setText((String) item);
        } else if (item instanceof JSONObject) {
            Feed.bindProduct(row, (JSONObject) item);
        } else if (item instanceof SingleProductItem) {
            Feed.bindProduct(row, ((SingleProductItem) item).product);
        } else if (item instanceof MeasuredGroup) {
            // The text is "Для <title>:" and then each value on its own bulleted line, so a title
            // with values A and B gives three lines.
            MeasuredGroup group = (MeasuredGroup) item;
            ((TextView) row.findViewById(R.id.order_desc_view)).setText("Для " + group.title + ":\n• " + String.join("\n• ", group.values));
        } else if (item instanceof UniversalGroup) {
            Feed.bindSection(row, ((UniversalGroup) item).items);
        }
        // An item of any other type leaves the row as it was; only Unit is returned.
        return kotlin.Unit.INSTANCE;
    }
}
