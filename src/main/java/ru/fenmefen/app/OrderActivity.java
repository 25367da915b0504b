/*
 * Shows one order on a screen whose content is a vertical layout inside a ScrollView inside a
 * pull-to-refresh layout, both built lazily on first use. onCreate may first open PayActivity for
 * a "pay" URL passed in the intent. For a just-created order on Android 13 and later, it also asks
 * for the notification permission. It then shows the loading state and calls loadOrder.
 * renderOrder takes the order JSON and rebuilds every card of the content layout, so calling it
 * again replaces the old screen rather than adding to it. Both the pay result and pull-to-refresh
 * go to a RefreshHandler for this activity.
 */
package ru.fenmefen.app;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.ActivityLaunchTask;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CollectionUtils;
import unnamed.CoroutineHelper;
import unnamed.GetContentContract;
import unnamed.JsonUtils;
import unnamed.LazyValue;
import unnamed.LoadCoroutine;
import unnamed.OrderTask;
import unnamed.RefreshHandler;
import unnamed.RefreshLayout;
import unnamed.ResultLauncher;
import unnamed.ReviewClickListener;
import unnamed.StringUtils;
import unnamed.TextFormat;

public final class OrderActivity extends BaseActivity {
    public static final int DEFAULT_MODE;
    public static final int ZERO_VALUE = 0;
    /**
     * Built by OrderTask kind 0 on first getValue; getContentLayout casts the result to
     * LinearLayout, and renderOrder fills it.
     */
    public final LazyValue contentLayout;
    /**
     * Built by OrderTask kind 1 on first getValue; createContentView casts it to RefreshLayout and
     * makes it the screen's root view.
     */
    public final LazyValue swipeRefresh;
    /**
     * Starts PayActivity from onCreate; the activity result is handed to the RefreshHandler given
     * at registration.
     */
    public final ResultLauncher payLauncher;

    static {
        DEFAULT_MODE = 0;
    }

    public OrderActivity() {
        var contentFactory = new OrderTask(this, 0);
        contentLayout = new LazyValue(contentFactory);
        var refreshFactory = new OrderTask(this, 1);
        swipeRefresh = new LazyValue(refreshFactory);
        var contract = new GetContentContract(2);
        payLauncher = registerForResult(new RefreshHandler(this), contract);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        var payUrl = getIntent().getStringExtra("pay");
        // Runs only on a fresh start: when the activity is recreated with saved state, the payment
        // page is not opened a second time.
        if (payUrl != null && savedInstanceState == null) {
            // Once removed, later reads of this intent no longer see the pay URL.
            getIntent().removeExtra("pay");
            var intent = new Intent(this, PayActivity.class).putExtra("url", payUrl);
            payLauncher.launch(intent);
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // check, and the request is made once per fresh start of a newly created order.
        if (getIntent().getBooleanExtra("created", false) &&
                savedInstanceState == null && Build.VERSION.SDK_INT >= 33) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                    android.content.pm.PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 7);
            }
        }
        
        // The loading state is set before loadOrder so it is visible while the coroutine runs.
        getStateLayout().showLoading();
        loadOrder();
    }
    
    @Override
    public final String getScreenTitle() {
        return "Заказ № " + getIntent().getStringExtra("number");
    }
    
    @Override
    public final View createContentView() {
        // The ScrollView takes a single child, the content layout, and the refresh layout wraps
        // the ScrollView.
        var refresh = (RefreshLayout) swipeRefresh.getValue();
        refresh.setColorSchemeColors(-2030080);
        var scrollView = new ScrollView(refresh.getContext());
        scrollView.addView(getContentLayout());
        refresh.addView(scrollView);
        refresh.setOnRefreshListener(new RefreshHandler(this));
        return refresh;
    }
    
    public final LinearLayout getContentLayout() {
        return (LinearLayout) contentLayout.getValue();
    }
    
    public final void loadOrder() {
        // Starts LoadCoroutine on the scope that AppUtils.getOrCreateScope returns for this
        // activity.
        CoroutineHelper.launch(AppUtils.getOrCreateScope(this), null, new LoadCoroutine(this, null, 3), 3);
    }

    /** Loads the order again: the retry of a failed load. */
    public void load() {
        new ActivityLaunchTask(0, this, OrderActivity.class, "load", "load()V", 0, 0, 4).run();
    }
    
    /**
     * Static, with the activity passed in; it empties the content layout first and then adds, in
     * order, the thanks card, status, payment, delivery, items, the action row and a bottom
     * spacer.
     */
    public static final void renderOrder(OrderActivity activity, JSONObject order) throws JSONException {
        var contentLayout = activity.getContentLayout();
        contentLayout.removeAllViews();
        
        // The thanks card appears only when the intent's "created" flag is true, and it quotes the
        // order's phone.
        if (activity.getIntent().getBooleanExtra("created", false)) {
            var card = AppUtils.createCard(activity);
            var cl = AppUtils.createVerticalLayout(activity, 16);
            var thanks = AppUtils.createTextViewWithDefaults(activity, "Спасибо! Заказ принят",
                    20f, -15368131, true, 0, 16);
            AppUtils.addChildView(cl, thanks, 0, 0, 0, 0f, 30);
            var call = AppUtils.createTextViewWithDefaults(activity,
                    TextFormat.concat("Менеджер перезвонит на ", order.optString("phone"),
                            ", подтвердит наличие и стоимость доставки."),
                    14f, -14736600, false, 0, 24);
            AppUtils.addChildView(cl, call, 6, 0, 0, 0f, 28);
            card.addView(cl);
            AppUtils.addChildView(contentLayout, card, 0, 0, 0, 0f, 30);
        }
        
        var statusCard = AppUtils.createCard(activity);
        var sc = AppUtils.createVerticalLayout(activity, 16);
        AppUtils.addChildView(sc, AppUtils.createTextViewWithDefaults(activity, "Статус", 14f, -9736328, false, 0, 24),
                0, 0, 0, 0f, 30);
        // A negative step marks a cancelled order: only the cancel text is shown, with no step
        // list.
        if (order.optInt("step") < 0) {
            var cancelled = AppUtils.createTextViewWithDefaults(activity, "Заказ отменён", 18f, -2030080, true, 0, 16);
            AppUtils.addChildView(sc, cancelled, 6, 0, 0, 0f, 28);
        } else {
            var steps = order.optJSONArray("steps");
            var current = order.optInt("step");
            // When "steps" is missing, stepCount is 0, so the loop never reads from a null array.
            var stepCount = steps != null ? steps.length() : 0;
            for (var i = 0; i < stepCount; i++) {
                // Steps up to and including the current one count as done; with four steps and
                // step 1, badges read ✓, ✓, 3, 4.
                var done = i <= current;
                var row = AppUtils.createHorizontalLayout(activity);
                row.setPadding(0, AppUtils.viewDpToPx(row, 8), 0, 0);
                
                var num = AppUtils.createBadge(activity,
                        done ? "✓" : String.valueOf(i + 1),
                        done ? -15368131 : -1644826,
                        done ? -1 : -9736328);
                AppUtils.addChildView(row, num, 0, AppUtils.dpToPx(activity, 30), 0, 0f, 26);
                
                var stepLabel = AppUtils.createTextViewWithDefaults(activity, "  " + steps.getString(i),
                        16f, i == current ? -14736600 : -9736328, i == current, 0, 16);
                AppUtils.addChildView(row, stepLabel, 0, 0, 0, 0f, 30);
                AppUtils.addChildView(sc, row, 0, 0, 0, 0f, 30);
            }
        }
        var statusDate = AppUtils.createTextViewWithDefaults(activity,
                "Оформлен: " + order.optString("created_at"), 13f, -9736328, false, 0, 24);
        AppUtils.addChildView(sc, statusDate, 12, 0, 0, 0f, 28);
        statusCard.addView(sc);
        AppUtils.addChildView(contentLayout, statusCard, 10, 0, 0, 0f, 28);
        
        var payCard = AppUtils.createCard(activity);
        var pc = AppUtils.createVerticalLayout(activity, 16);
        AppUtils.addChildView(pc, AppUtils.createTextViewWithDefaults(activity, "Оплата", 14f, -9736328, false, 0, 24),
                0, 0, 0, 0f, 30);
        var payMethod = AppUtils.createTextViewWithDefaults(activity, order.optString("payment_label"),
                17f, order.optBoolean("paid") ? -15368131 : -14736600, true, 0, 16);
        AppUtils.addChildView(pc, payMethod, 4, 0, 0, 0f, 28);
        var total = AppUtils.createTextViewWithDefaults(activity,
                "Сумма: " + AppUtils.formatPriceRub(order.optDouble("total")), 16f, -14736600, false, 0, 24);
        AppUtils.addChildView(pc, total, 4, 0, 0, 0f, 28);
        // If can_pay is set, a pay button is shown; otherwise the note appears only for an unpaid
        // order that is not cancelled. A paid or cancelled order gets neither.
        if (order.optBoolean("can_pay")) {
            var payBtn = AppUtils.createPrimaryButton(activity, "Оплатить онлайн " + AppUtils.formatPriceRub(order.optDouble("total")),
                    new ActionClickListener(activity, order, 0), 6);
            AppUtils.addChildView(pc, payBtn, 12, 0, 0, 0f, 28);
        } else if (!order.optBoolean("paid") && order.optInt("step") >= 0) {
            var note = AppUtils.createTextViewWithDefaults(activity,
                    "Онлайн-оплата скоро появится в приложении. Менеджер подскажет, как оплатить.", 13f, -9736328, false, 0, 24);
            AppUtils.addChildView(pc, note, 8, 0, 0, 0f, 28);
        }
        payCard.addView(pc);
        AppUtils.addChildView(contentLayout, payCard, 10, 0, 0, 0f, 28);
        
        var deliveryCard = AppUtils.createCard(activity);
        var dc = AppUtils.createVerticalLayout(activity, 16);
        AppUtils.addChildView(dc, AppUtils.createTextViewWithDefaults(activity, "Доставка", 14f, -9736328, false, 0, 24),
                0, 0, 0, 0f, 30);
        var pvz = AppUtils.createTextViewWithDefaults(activity, order.optString("delivery"),
                16f, -14736600, true, 0, 16);
        AppUtils.addChildView(dc, pvz, 4, 0, 0, 0f, 28);
        // City and address are joined with ", " after dropping blank parts and the literal "null".
        // City "Москва" with an empty address gives "Москва"; both empty give an empty string.
        Iterable parts = CollectionsKt.listOf(new String[]{order.optString("city"), order.optString("address")});
        var filled = new ArrayList<Object>();
        for (Object part : parts) {
            var text = (String) part;
            if (!StringUtils.isBlank(text) && !text.equals("null")) {
                filled.add(part);
            }
        }
        String addr = CollectionUtils.joinToString(filled, ", ", null, null, null, 62);
        // An empty join becomes null, so no address line is added.
        if (StringUtils.isBlank(addr)) {
            addr = null;
        }
        if (addr != null) {
            AppUtils.addChildView(dc, AppUtils.createTextViewWithDefaults(activity, addr, 14f, -14736600, false, 0, 24),
                    4, 0, 0, 0f, 28);
        }
        // The name and phone line is always added, even when both fields are empty.
        AppUtils.addChildView(dc, AppUtils.createTextViewWithDefaults(activity,
                order.optString("customer_name") + " · " + order.optString("phone"),
                14f, -9736328, false, 0, 24), 4, 0, 0, 0f, 28);
        deliveryCard.addView(dc);
        AppUtils.addChildView(contentLayout, deliveryCard, 10, 0, 0, 0f, 28);
        
        var itemsCard = AppUtils.createCard(activity);
        var ic = AppUtils.createVerticalLayout(activity, 16);
        AppUtils.addChildView(ic, AppUtils.createTextViewWithDefaults(activity, "Состав заказа", 14f, -9736328, false, 0, 24),
                0, 0, 0, 0f, 30);
        // Without an "items" array, the card holds only its header and the grand total.
        var items = order.optJSONArray("items");
        if (items != null) {
            for (Object item : JsonUtils.toList(items)) {
                var it = (JSONObject) item;
                var row = AppUtils.createHorizontalLayout(activity);
                row.setPadding(0, AppUtils.viewDpToPx(row, 8), 0, 0);
                row.setGravity(Gravity.TOP);
                var name = it.optString("title");
                var vname = it.optString("variant_name");
                // The variant is appended only when it is non-blank and not "null"; title
                // "Фильтр", variant "A", qty 2 gives "Фильтр (A) × 2".
                var full = name + (StringUtils.isBlank(vname) || vname.equals("null") ? "" : TextFormat.concat(" (", vname, ")"));
                var itemName = AppUtils.createTextViewWithDefaults(activity,
                        full + " × " + it.optInt("qty"), 14f, -14736600, false, 0, 24);
                AppUtils.addChildView(row, itemName, 0, 0, 0, 1f, 10);
                var itemTotal = AppUtils.createTextViewWithDefaults(activity,
                        AppUtils.formatPriceRub(it.optDouble("total")), 14f, -14736600, true, 0, 16);
                itemTotal.setPadding(AppUtils.viewDpToPx(itemTotal, 12), 0, 0, 0);
                AppUtils.addChildView(row, itemTotal, 0, -2, 0, 0f, 26);
                AppUtils.addChildView(ic, row, 0, 0, 0, 0f, 30);
                // Review controls need both the order's can_review flag and a positive product_id.
                // A reviewed item gets a thank-you line, and any other item gets a tappable text
                // bound to ReviewClickListener.
                if (order.optBoolean("can_review") && it.optInt("product_id") > 0) {
                    if (it.optBoolean("reviewed")) {
                        var done = AppUtils.createTextViewWithDefaults(activity,
                                "✓ Отзыв оставлен — спасибо!", 13f, -15368131, true, 0, 16);
                        AppUtils.addChildView(ic, done, 4, 0, 0, 0f, 28);
                    } else {
                        var reviewBtn = AppUtils.createTextViewWithDefaults(activity,
                                "★ Оставить отзыв о детали", 14f, -2030080, true, 0, 16);
                        reviewBtn.setPadding(0, AppUtils.viewDpToPx(reviewBtn, 6), 0, AppUtils.viewDpToPx(reviewBtn, 6));
                        reviewBtn.setOnClickListener(new ReviewClickListener(activity, order, it));
                        AppUtils.addChildView(ic, reviewBtn, 2, 0, 0, 0f, 28);
                    }
                }
            }
        }
        // The grand total repeats the order's "total" field; it is not summed from the item rows.
        var grand = AppUtils.createTextViewWithDefaults(activity, "Итого: " + AppUtils.formatPriceRub(order.optDouble("total")),
                17f, -14736600, true, 0, 16);
        grand.setGravity(Gravity.END);
        AppUtils.addChildView(ic, grand, 10, 0, 0, 0f, 28);
        itemsCard.addView(ic);
        AppUtils.addChildView(contentLayout, itemsCard, 10, 0, 0, 0f, 28);
        
        var actionRow = AppUtils.createHorizontalLayout(activity);
        var msgBtn = AppUtils.createPrimaryButton(activity, "Написать по заказу",
                new ActionClickListener(activity, order, 1), 6);
        AppUtils.addChildView(actionRow, msgBtn, 0, 0, 0, 1f, 10);
        ((LinearLayout.LayoutParams) actionRow.getChildAt(0).getLayoutParams()).setMarginEnd(AppUtils.dpToPx(activity, 8));
        // OrderTask kind 2 serves as this button's click listener.
        var callBtn = AppUtils.createPrimaryButton(activity, "Позвонить", new OrderTask(activity, 2), 4);
        AppUtils.addChildView(actionRow, callBtn, 0, 0, 0, 1f, 10);
        AppUtils.addChildView(contentLayout, actionRow, 16, 0, 0, 0f, 28);
        
        var spacer = new View(activity);
        // An empty view 24 dp high that ends the content.
        AppUtils.addChildView(contentLayout, spacer, 0, 0, AppUtils.dpToPx(activity, 24), 0f, 22);
    }
}
