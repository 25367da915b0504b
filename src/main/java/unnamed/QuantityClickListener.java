package unnamed;

import android.view.View;
import android.widget.TextView;

import ru.fenmefen.app.ProductActivity;

/**
 * The quantity buttons on the product page: kind 0 is "−" (never below 1), any other kind "+".
 * The shown number and the bar follow at once.
 */
public final class QuantityClickListener implements View.OnClickListener {
    public final ProductActivity activity;
    public final TextView qtyView;
    public final int kind;

    public QuantityClickListener(ProductActivity activity, TextView qtyView, int kind) {
        this.activity = activity;
        this.qtyView = qtyView;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ProductActivity activity = this.activity;
        activity.quantity = this.kind == 0 ? Math.max(1, activity.quantity - 1) : activity.quantity + 1;
        this.qtyView.setText(String.valueOf(activity.quantity));
        activity.updateBar();
    }
}
