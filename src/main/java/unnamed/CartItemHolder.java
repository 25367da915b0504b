package unnamed;

/**
 * A variant card and its variant JSON, kept so the selection can restyle the cards without
 * rebuilding them.
 */
public final class CartItemHolder {
    public final Object first;
    public final Object second;

    public CartItemHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
