package unnamed;

import android.widget.CompoundButton;

import org.json.JSONObject;

import ru.fenmefen.app.ProductActivity;

/**
 * A variant chip: checking it selects its variant and refreshes the price, stock, SKU and bar.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ProductActivity activity;
    public final JSONObject variant;

    public CheckedChangeListener(ProductActivity activity, JSONObject variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // The chip that loses the check also calls here; only the checked one selects.
        if (checked) {
            this.activity.selectedVariant = this.variant;
            this.activity.updateBar();
        }
    }
}
