package unnamed;

import android.content.Context;

/**
 * The cart tab's server check (refreshCart, LoadCoroutine kind 0): runs one at a time and rebuilds
 * the tab when the server's cart is stored.
 */
public final class CartRefresh {
    public final CartScreen screen;
    public final Context context;
    public boolean isRunning;

    public CartRefresh(CartScreen screen) {
        this.screen = screen;
        this.context = screen.activity;
    }

    public void update() {
        screen.refresh();
    }
}
