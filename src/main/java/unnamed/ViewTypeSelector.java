package unnamed;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/**
 * View type of a catalog row, as MultiFunction kind 0 builds them: 0 a section title, 1 a brand,
 * 2 the recently viewed products, 3 the universal parts card, 4 the home header.
 */
public final class ViewTypeSelector implements Function1<Object, Integer> {
    public final int kind;

    public ViewTypeSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Integer invoke(Object item) {
        if (item instanceof Item) return 0;
        if (item instanceof JSONObject) return 1;
        if (item instanceof RecentProducts) return 2;
        if (item instanceof UniversalBrand) return 3;
        return 4;
    }
}
