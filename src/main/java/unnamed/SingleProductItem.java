package unnamed;

import org.json.JSONObject;

/** The only product of a group in a body's parts list, shown as a wide card. */
public final class SingleProductItem {
    public final JSONObject product;

    public SingleProductItem(JSONObject product) {
        this.product = product;
    }
}
