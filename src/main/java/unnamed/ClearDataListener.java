package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * "Удалить" in the contacts tab's clear-data dialog: wipes the cart, the stored orders, the saved
 * checkout form and the chat's local state (visitor id and counters), and says so.
 */
public final class ClearDataListener implements DialogInterface.OnClickListener {
    public final TextView textView;
    public final ProgressPresenter presenter;

    public ClearDataListener(TextView textView, ProgressPresenter presenter) {
        this.textView = textView;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cart goes through setCart so that the cart badge and tab hear of it.
        PrefsRepository.setCart(new JSONArray());
        PrefsRepository.prefs.edit().remove("orders").remove("checkout_form").remove("visitor_id")
                .remove("chat_seen").remove("chat_notified").apply();
        this.textView.setText("Данные удалены");
        AppUtils.showToast(this.presenter.context, "Данные удалены с этого телефона");
    }
}
