/*
 * invoke returns a new vertical layout. onClick collects the text fields, the delivery method and
 * the payment choice into JSON, stores a copy, adds the cart items and launches the order
 * coroutine. The pending flag on the activity blocks repeat taps while that runs.
 */
package unnamed;

import android.view.View;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

import ru.fenmefen.app.CheckoutActivity;
import ru.fenmefen.app.R;

/**
 * Checkout's actions. kind 0 builds the form's layout; kind 1, the submit button, asks for the
 * consent, saves the form and sends the order (CoroutineTask kind 3) with the button disabled.
 */
public final class CheckoutAction implements Function0<Object>, View.OnClickListener {
    public final CheckoutActivity activity;
    public final int kind;

    public CheckoutAction(CheckoutActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return AppUtils.createVerticalLayout(activity, 16);
    }

    @Override
    public void onClick(View view) {
        // Once pending is set below, every further tap returns here until something clears the
        // flag.
        if (activity.pending) {
            return;
        }
        if (!activity.agreeCheckBox.isChecked()) {
            AppUtils.showToast(activity, "Подтвердите согласие на обработку персональных данных и с условиями оферты");
            return;
        }
        // Old errors are cleared before the form is read, so a retry starts without stale
        // messages.
        for (InputLayoutView field : activity.fieldViews.values()) {
            field.setError(null);
        }
        // With no delivery option checked, the id matches no method and delivery_method is sent as
        // an empty string.
        JSONObject method = (JSONObject) activity.deliveryMethodsById.get(activity.deliveryGroup.getCheckedRadioButtonId());
        boolean online = activity.paymentGroup.getCheckedRadioButtonId() == R.id.r_online_payment;
        JSONObject form = new JSONObject();
        try {
            for (Map.Entry<String, InputLayoutView> entry : activity.fieldViews.entrySet()) {
                form.put(entry.getKey(), activity.readField(entry.getKey()));
            }
            form.put("delivery_method", method != null ? method.optString("id") : "");
            form.put("payment", online ? "online" : "later");
            form.put("agree", true);
            // The comment is not kept for the next order.
            JSONObject saved = new JSONObject(form.toString());
            saved.remove("comment");
            PrefsRepository.setCheckoutForm(saved);
            form.put("items", PrefsRepository.itemsPayload());
        } catch (JSONException e) {
            // A JSON failure ends as an unchecked error before pending is set, so the button stays
            // usable.
            throw new IllegalStateException(e);
        }
        activity.pending = true;
        activity.submitButton.setEnabled(false);
        activity.submitButton.setText("Отправляем заказ…");
        CoroutineHelper.launch(AppUtils.getOrCreateScope(activity), null, new CoroutineTask(3, activity, form), 3);
    }
}
