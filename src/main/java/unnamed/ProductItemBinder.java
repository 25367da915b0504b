package unnamed;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/**
 * View type of a row of ProductsActivity, as ViewBuilder kind 9 builds them: 0 a group title, 1 a
 * product card, 2 the made-to-measure card, 3 the universal parts row, 4 a group's only product.
 */
public final class ProductItemBinder implements Function1<Object, Integer> {
    public final int kind;

    public ProductItemBinder(int kind) {
        this.kind = kind;
    }

    @Override
    public Integer invoke(Object item) {
        if (item instanceof String) return 0;
        if (item instanceof JSONObject) return 1;
        if (item instanceof MeasuredGroup) return 2;
        if (item instanceof SingleProductItem) return 4;
        return 3;
    }
}
