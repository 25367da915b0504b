/*
 * Builds the cart tab's column once in the constructor and redraws it from the stored cart JSON on
 * every refresh. bindRow binds each row, and its buttons write the store and then redraw. onShow
 * redraws first and then starts at most one background check at a time, using the isRunning flag
 * that CartRefresh carries.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import ru.fenmefen.app.CheckoutActivity;
import ru.fenmefen.app.MainActivity;
import ru.fenmefen.app.R;

/**
 * The cart tab: the stored items in rows (ViewBuilder kind 0) with − and + and "Удалить", an empty
 * text, and a bottom panel with the total and the checkout button that shows only with items. Each
 * showing checks the cart with the server (refreshCart).
 */
public final class CartScreen implements Tab {
    public final MainActivity activity;
    public final LinearLayout root;
    public final ItemAdapter adapter;
    public final TextView emptyView;
    public final LinearLayout bottomPanel;
    public final TextView totalView;
    public final CartRefresh cartRefresh;

    /**
     * The list, the empty text and the bottom panel go into the column in that order; refresh
     * later shows either the empty text or the panel, never both.
     */
    public CartScreen(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.cartRefresh = new CartRefresh(this);
        // The adapter binds each row through bindRow, and ViewBuilder kind 0 supplies the row
        // views.
        this.adapter = new ItemAdapter(null, null, new ViewBuilder(0), (view, item, position) -> bindRow((View) view, (JSONObject) item), 3);
        LinearLayout column = AppUtils.createVerticalLayout(mainActivity, 0);
        RecyclerView list = new RecyclerView(mainActivity);
        list.setLayoutManager(new LinearLayoutManager(mainActivity));
        list.setAdapter(adapter);
        AppUtils.addChildView(column, list, 0, 0, 0, 1f, 6);
        emptyView = AppUtils.createTextViewWithDefaults(mainActivity, "Корзина пуста.\nДобавьте детали из каталога.", 16f, -9736328, false, 0, 24);
        emptyView.setGravity(17);
        emptyView.setPadding(0, AppUtils.dpToPx(mainActivity, 48), 0, 0);
        AppUtils.addChildView(column, emptyView, 0, 0, 0, 1f, 6);
        bottomPanel = AppUtils.createVerticalLayout(mainActivity, 12);
        bottomPanel.setBackgroundColor(-1);
        totalView = AppUtils.createTextViewWithDefaults(mainActivity, "", 18f, -14736600, true, 0, 16);
        AppUtils.addChildView(bottomPanel, totalView, 0, 0, 0, 0f, 30);
        View checkout = AppUtils.createPrimaryButton(mainActivity, "Оформить заказ",
                (View.OnClickListener) v -> activity.startActivity(new Intent(activity, CheckoutActivity.class)), 6);
        AppUtils.addChildView(bottomPanel, checkout, 8, 0, 0, 0f, 28);
        AppUtils.addChildView(column, bottomPanel, 0, 0, 0, 0f, 30);
        this.root = column;
    }

    /** Rebuilds the rows, the total and the panels from the stored cart. */
    public final void refresh() {
        // Reads the cart from prefs on every call, so the quantity buttons and CartRefresh.update
        // only need to write the store and call this.
        ArrayList<JSONObject> items = JsonUtils.toList(PrefsRepository.getJsonArray("cart"));
        double total = 0.0;
        for (JSONObject item : items) {
            // The total is the sum of qty times price over the rows: 2 × 150.0 plus 1 × 99.5 gives
            // 399.5.
            total += item.optInt("qty") * item.optDouble("price");
        }
        adapter.submit(items);
        totalView.setText("Итого: " + AppUtils.formatPriceRub(total));
        // With no items the checkout button is hidden along with the panel.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        bottomPanel.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private Object bindRow(View row, JSONObject item) {
        AppUtils.loadCenterCropImage((ImageView) row.findViewById(R.id.img_view), item.optString("image"));
        String variant = item.optString("variant_name");
        // The literal text "null" also counts as no variant, because optString reads a JSON null
        // value as that text.
        boolean noVariant = StringUtils.isBlank(variant) || variant.equals("null");
        ((TextView) row.findViewById(R.id.name_view)).setText(item.optString("title") + (noVariant ? "" : " · " + variant));
        ((TextView) row.findViewById(R.id.price_view)).setText(AppUtils.formatPriceRub(item.optDouble("price")) + " за шт.");
        ((TextView) row.findViewById(R.id.footer_price_view)).setText(AppUtils.formatPriceRub(item.optInt("qty") * item.optDouble("price")));
        ((TextView) row.findViewById(R.id.qty_view)).setText(String.valueOf(item.optInt("qty")));
        int productId = item.optInt("product_id");
        // variant_id becomes null unless it is stored as a number, and that null is what the
        // buttons and RemoveFromCartListener receive.
        Integer variantId = item.opt("variant_id") instanceof Number ? ((Number) item.opt("variant_id")).intValue() : null;
        // The quantity stays between 1 and 99; removal is "Удалить".
        row.findViewById(R.id.minus_btn).setOnClickListener(v -> changeQuantity(productId, variantId, item.optInt("qty") - 1));
        row.findViewById(R.id.plus_btn).setOnClickListener(v -> changeQuantity(productId, variantId, item.optInt("qty") + 1));
        row.findViewById(R.id.delete_btn).setOnClickListener(new RemoveFromCartListener(productId, variantId, this, item));
        return row;
    }

    private void changeQuantity(int productId, Integer variantId, int qty) {
        // Values outside 1 to 99 are dropped without a message: minus at 1 gives 0 and plus at 99
        // gives 100, and neither writes the store or redraws.
        if (qty >= 1 && qty <= 99) {
            PrefsRepository.setQuantity(productId, variantId, qty);
            refresh();
        }
    }

    @Override
    public final void onShow() {
        refresh();
        // One server check at a time; an empty cart needs none.
        if (!cartRefresh.isRunning && PrefsRepository.count() > 0) {
            // The flag is set before the launch, so another onShow in the meantime starts nothing.
            cartRefresh.isRunning = true;
            CoroutineHelper.launch(AppUtils.getOrCreateScope(activity), null, new LoadCoroutine(cartRefresh, null, 0), 3);
        }
    }

    @Override
    public final String getTitle() {
        return "Корзина";
    }

    @Override
    public final View getView() {
        return root;
    }
}
