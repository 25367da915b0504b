/*
 * Handles a cart row's remove button: it sets the stored quantity of the product and variant to
 * zero, refreshes the cart screen and shows an undo snackbar whose action passes the removed
 * item's JSON to ClickDispatcher.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import org.json.JSONObject;

public final class RemoveFromCartListener implements View.OnClickListener {
    public final JSONObject item;
    public final CartScreen host;
    public final int productId;
    public final Integer variantId;

    public RemoveFromCartListener(int productId, Integer variantId, CartScreen host, JSONObject item) {
        this.productId = productId;
        this.variantId = variantId;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        PrefsRepository cartAnalytics = PrefsRepository.INSTANCE;
        PrefsRepository.setQuantity(this.productId, this.variantId, 0);
        CartScreen cartScreen = this.host;
        // The refresh runs before the snackbar is built, so the panel visibility check below sees
        // the cart as it is after the removal.
        cartScreen.refresh();
        Snackbar snackbar = Snackbar.make(cartScreen.activity.content, "Удалено из корзины", Snackbar.LENGTH_LONG);
        LinearLayout bottomPanel = cartScreen.bottomPanel;
        // Anchor the snackbar above the bottom panel while it is visible
        snackbar.setAnchorView(bottomPanel.getVisibility() == 0 ? bottomPanel : null);
        // The action reuses the JSON captured at construction, so undo works from the item's data
        // even though its stored quantity is now zero.
        snackbar.setAction("Вернуть", new ClickDispatcher(this.item, 0, cartScreen));
        snackbar.setActionTextColor(-408029);
        snackbar.show();
    }
}
