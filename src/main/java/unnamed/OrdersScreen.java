/*
 * Builds the orders tab in code: a RefreshLayout wraps a ScrollView around a vertical content
 * layout. Each time the tab is shown, the content is rebuilt from the orders stored under
 * "orders". Pull to refresh and the lookup dialog both run their work as coroutines on the
 * activity's scope through the private launch helper, and each passes this screen along.
 * isRefreshing keeps refreshes from overlapping.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

import ru.fenmefen.app.MainActivity;

/**
 * The orders tab: the stored orders, newest first, each opening its order; pull to refresh reloads
 * them all from the server (refreshOrders), and "find my order" looks one up by number and phone
 * (lookupOrderCoroutine).
 */
public final class OrdersScreen implements Tab {
    public final MainActivity activity;
    public final RefreshLayout refreshLayout;
    public final LinearLayout content;
    /**
     * Set when a refresh starts. Nothing in this class clears it, so until code outside clears it,
     * every later pull returns at once.
     */
    public boolean isRefreshing;

    public OrdersScreen(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.content = AppUtils.createVerticalLayout(mainActivity, 12);
        ScrollView scrollView = new ScrollView(mainActivity);
        scrollView.addView(content);
        this.refreshLayout = new RefreshLayout(mainActivity);
        refreshLayout.setColorSchemeColors(-2030080);
        refreshLayout.addView(scrollView);
        refreshLayout.setOnRefreshListener(this::refresh);
    }

    /** Rebuilds the list from the stored orders. */
    public final void finishLoading() {
        // Clearing first keeps repeated calls, one per onShow, from stacking copies of the cards.
        content.removeAllViews();
        // The lookup button always comes first, whether or not any orders are stored.
        AppUtils.addChildView(content, AppUtils.createPrimaryButton(activity, "Найти заказ по номеру", (View.OnClickListener) v -> showLookup(), 4), 0, 0, 0, 0f, 30);
        ArrayList<JSONObject> orders = JsonUtils.toList(PrefsRepository.getJsonArray("orders"));
        // With no stored orders, the loop below runs zero times and only this message follows the
        // button.
        if (orders.isEmpty()) {
            TextView empty = AppUtils.createTextViewWithDefaults(activity, "Заказов пока нет.\nОформили заказ по телефону или на сайте? Нажмите «Найти заказ по номеру» и укажите номер заказа и телефон.", 15f, -9736328, false, 0, 24);
            empty.setGravity(17);
            AppUtils.addChildView(content, empty, 32, 0, 0, 0f, 28);
        }
        for (JSONObject order : orders) {
            LinearLayout column = AppUtils.createVerticalLayout(activity, 14);
            AppUtils.addChildView(column, AppUtils.createTextViewWithDefaults(activity, "Заказ № " + order.optString("number"), 16f, -14736600, true, 0, 16), 0, 0, 0, 0f, 30);
            // A negative step replaces the stored status text. For example, step -1 shows
            // "Отменён" whatever "status" holds.
            String status = order.optInt("step") < 0 ? "Отменён" : order.optString("status");
            AppUtils.addChildView(column, AppUtils.createTextViewWithDefaults(activity, status + " · " + order.optString("created_at"), 14f, -9736328, false, 0, 24), 4, 0, 0, 0f, 28);
            AppUtils.addChildView(column, AppUtils.createTextViewWithDefaults(activity, AppUtils.formatPriceRub(order.optDouble("total")), 15f, -14736600, true, 0, 16), 4, 0, 0, 0f, 28);
            MaterialCardView card = AppUtils.createCard(activity);
            card.addView(column);
            // A card opens an existing order with no payment URL and created false, so no payment
            // page opens on top.
            card.setOnClickListener(v -> OrderNavigator.open(activity, order.optString("number"), order.optString("token"), null, false));
            AppUtils.addChildView(content, card, 10, 0, 0, 0f, 28);
        }
    }

    /** Pull to refresh: every stored order is asked for again; one at a time. */
    public final void refresh() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        // The orders are read once, here. The coroutine gets this snapshot, so an order saved
        // after this point is not refreshed in this pass.
        ArrayList<JSONObject> orders = JsonUtils.toList(PrefsRepository.getJsonArray("orders"));
        launch((scope, continuation) -> RefreshOrdersCoroutineKt.refreshOrders(orders, this, continuation));
    }

    /** Asks for the order's number and the phone; the dialog stays open until the order is found. */
    public final void showLookup() {
        LinearLayout form = AppUtils.createVerticalLayout(activity, 16);
        // TYPE_CLASS_NUMBER already names a class, so createInputLayout keeps it as is. With no
        // multi-line flag, the field stays single-line.
        InputLayoutView number = JsonUtils.createInputLayout(activity, "Номер заказа", InputType.TYPE_CLASS_NUMBER, "", null);
        // The phone is taken from the saved checkout form; when none is saved, optString gives an
        // empty field.
        InputLayoutView phone = JsonUtils.createInputLayout(activity, "Телефон", InputType.TYPE_CLASS_PHONE, PrefsRepository.getCheckoutForm().optString("phone"), null);
        AppUtils.addChildView(form, number, 0, 0, 0, 0f, 30);
        AppUtils.addChildView(form, phone, 8, 0, 0, 0f, 28);
        // The buttons get null listeners here. The positive one gets its own listener after show,
        // which replaces the default close-on-press; Cancel keeps the default and closes the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Найти заказ").setView(form)
                .setPositiveButton("Найти", null).setNegativeButton("Отмена", null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // A clicked lookup first clears any earlier error on the phone field, so an old
            // message does not stay through a new try.
            phone.setError(null);
            // The number is trimmed, then passed as typed; the phone is passed as its field, not
            // as its text.
            String text = number.getEditText().getText().toString().trim();
            // Each press starts its own lookup; unlike refresh, presses have no guard against
            // overlap.
            launch((scope, continuation) -> LookupOrderCoroutineKt.lookupOrderCoroutine(text, phone, dialog, this, continuation));
        });
    }

    private void launch(Function2<Object, Continuation<Object>, Object> task) {
        CoroutineHelper.launch(AppUtils.getOrCreateScope(activity), null, task, 3);
    }

    @Override
    public final void onShow() {
        // Showing the tab always rebuilds the list from storage, so orders saved while it was
        // hidden appear.
        finishLoading();
    }

    @Override
    public final String getTitle() {
        return "Мои заказы";
    }

    @Override
    public final View getView() {
        return refreshLayout;
    }
}
