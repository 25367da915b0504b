package unnamed;

import java.util.List;

/** The catalog row of recently viewed products. */
public final class RecentProducts {
    public final List items;

    public RecentProducts(List items) {
        this.items = items;
    }
}
