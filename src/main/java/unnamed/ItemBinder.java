/*
 * Binds a recycled list view to one item by the kind fixed at construction. Kind 2 loads the item,
 * a String, into an ImageView; kind 1 picks a branch by the item's runtime class; every other kind
 * passes the view and a JSONObject item to Feed.bindProduct. An item of kind 1 that matches none
 * of the four classes leaves the view as it was. Every call returns kotlin Unit.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import org.json.JSONObject;

import ru.fenmefen.app.R;

/**
 * Fills list items by kind: 1 the catalog's rows (owner is the BrandsScreen), 2 a photo of the
 * photo viewer, any other kind a product card.
 */
public final class ItemBinder implements ViewBinder {
    public final int kind;
    public final Object owner;

    public ItemBinder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public ItemBinder(int kind) {
        this(kind, null);
    }

    @Override
    public Object bind(Object view, Object item, Serializable position) {
        View itemView = (View) view;
        if (kind == 2) {
            AppUtils.loadImage((ImageView) itemView, (String) item);
        } else if (kind != 1) {
            Feed.bindProduct(itemView, (JSONObject) item);
        } else if (item instanceof Item) {
            ((TextView) itemView).setText(((Item) item).title);
        } else if (item instanceof JSONObject) {
            JSONObject brand = (JSONObject) item;
            ((TextView) itemView.findViewById(R.id.t_par)).setText(brand.optString("name"));
            // Each bind sets a new listener that captures this row's brand, so a recycled row
            // drops the listener of the item it showed before.
            itemView.setOnClickListener(v -> Feed.openModels(v.getContext(), brand));
        } else if (item instanceof RecentProducts) {
            Feed.bindSection(itemView, ((RecentProducts) item).items);
        } else if (item instanceof UniversalBrand) {
            itemView.setOnClickListener(v -> Feed.openModels(v.getContext(), ((UniversalBrand) item).brand));
        }
        return kotlin.Unit.INSTANCE;
    }
}
