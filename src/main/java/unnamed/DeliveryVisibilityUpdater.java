/*
 * Syncs the checkout address fields with the chosen delivery method each time it is invoked. It
 * looks up the method JSON for the checked radio button and, when that method has needs_city
 * false, hides the address field, city field and city label and shows the postcode label instead.
 */
package unnamed;

import android.widget.TextView;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

import ru.fenmefen.app.CheckoutActivity;

public final class DeliveryVisibilityUpdater implements Function0<Object> {
    public final CheckoutActivity activity;
    public final InputLayoutView addressLayout;
    public final InputLayoutView cityLayout;
    public final TextView cityLabel;
    public final TextView postcodeLabel;

    public DeliveryVisibilityUpdater(CheckoutActivity activity, InputLayoutView addressLayout, InputLayoutView cityLayout, TextView cityLabel, TextView postcodeLabel) {
        this.activity = activity;
        this.addressLayout = addressLayout;
        this.cityLayout = cityLayout;
        this.cityLabel = cityLabel;
        this.postcodeLabel = postcodeLabel;
    }

    @Override
    public final Object invoke() {
        CheckoutActivity checkoutActivity = this.activity;
        // When nothing is checked or the id has no entry, the lookup gives null and the address
        // fields stay visible.
        JSONObject deliveryMethod = (JSONObject) checkoutActivity.deliveryMethodsById.get(checkoutActivity.deliveryGroup.getCheckedRadioButtonId());
        // A selected method that needs no city hides the address fields and shows the other label
        boolean noCityNeeded = deliveryMethod != null && !deliveryMethod.optBoolean("needs_city");
        int postcodeVisibility = 8;
        this.addressLayout.setVisibility(noCityNeeded ? 8 : 0);
        // The city field and label copy the address field's visibility, so the three always match;
        // the postcode label takes the opposite (8 is GONE, 0 is VISIBLE).
        this.cityLayout.setVisibility(this.addressLayout.getVisibility());
        this.cityLabel.setVisibility(this.addressLayout.getVisibility());
        TextView textView = this.postcodeLabel;
        if (noCityNeeded) {
            postcodeVisibility = 0;
        }
        textView.setVisibility(postcodeVisibility);
        return kotlin.Unit.INSTANCE;
    }
}
