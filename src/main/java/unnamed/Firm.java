package unnamed;

import java.util.List;

/** The catalog row of recently viewed products. */
public final class Firm {
    public final List items;

    public Firm(List items) {
        this.items = items;
    }
}
