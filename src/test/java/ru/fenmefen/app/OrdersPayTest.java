/*
 * Robolectric tests of the orders tab, the single order screen and the payment page, run against
 * the shop that AppTestBase exposes as `stub`. Each test first places an order over HTTP with
 * placeOrder, which returns the server's JSON with number, token and pay_url. A test then either
 * stores that order through PrefsRepository and opens the tab, or opens OrderActivity directly
 * with open. stub.setOrderStep moves an order along before the screen loads it. idleUntil polls
 * until the asynchronous load or submit has shown its result.
 */
package ru.fenmefen.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.InputLayoutView;
import unnamed.OrdersScreen;
import unnamed.PrefsRepository;

/** J10 the orders tab, J11 the order screen and J12 the payment page, against the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
public class OrdersPayTest extends AppTestBase {
    /**
     * Runs before every test, so the stub's config always has online_payment set; the payment
     * tests rely on this.
     */
    @Before
    public void onlinePaymentOn() {
        stub.config().put("online_payment", true);
    }

    /** Places an order of one rear arch (900 ₽) on the stand-in, as the site or the phone would. */
    private static JSONObject placeOrder(String payment) throws Exception {
        // Builds the body the orders endpoint takes. Product 2 at quantity 1 gives the 900 ₽ total
        // that the order screen tests assert.
        JSONObject body = new JSONObject().put("customer_name", "Иван Петров").put("phone", "+7 900 123-45-67")
                .put("email", "a@b.ru").put("delivery_method", "pickup").put("payment", payment).put("agree", true)
                .put("items", new JSONArray().put(new JSONObject().put("product_id", 2).put("qty", 1)));
        // The base URL comes from the porog.api.url system property and is joined to "orders" by
        // plain concatenation, so the property must end with a slash.
        return new JSONObject(post(System.getProperty("porog.api.url") + "orders", "application/json", body.toString()));
    }

    /**
     * Sends body as a POST with the given content type. For codes below 300 it returns the
     * response body; otherwise it returns the Location header. Because redirects are not followed,
     * a 3xx answer yields its redirect target, and the payment test uses that target as the return
     * address.
     */
    private static String post(String url, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        // If redirects were followed, the connection would consume the payment form's redirect and
        // its target would be lost.
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(body.getBytes(UTF_8));
        return c.getResponseCode() < 300 ? new String(c.getInputStream().readAllBytes(), UTF_8) : c.getHeaderField("Location");
    }

    /**
     * Opens MainActivity with the "orders" tab extra and returns the screen registered under
     * R.id.tab_orders in activity.tabs.
     */
    private static OrdersScreen ordersTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "orders")).setup().get();
        return (OrdersScreen) activity.tabs.get(R.id.tab_orders);
    }

    /**
     * With created set to true, the screen shows the thank-you heading and asks for the
     * notification permission. Before returning, the helper waits until the "Состав заказа"
     * heading is shown.
     */
    private static OrderActivity open(JSONObject order, boolean created) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("number", order.optString("number"))
                .putExtra("token", order.optString("token")).putExtra("created", created);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        idleUntil(() -> find(activity.getContentLayout(), "Состав заказа") != null);
        return activity;
    }

    private static List<InputLayoutView> fields(View root) {
        return all(root, InputLayoutView.class, null);
    }

    @Test
    public void storedOrderShowsInTheOrdersTabAndOpens() throws Exception {
        JSONObject order = placeOrder("later");
        PrefsRepository.saveOrder(order);
        OrdersScreen screen = ordersTab();
        ((View) find(screen.getView(), "Заказ № " + order.getString("number")).getParent().getParent()).performClick();
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getString("token"), next.getStringExtra("token"));
    }

    @Test
    public void pullToRefreshUpdatesOrdersAndDropsOnesTheServerDoesNotKnow() throws Exception {
        JSONObject order = placeOrder("later");
        PrefsRepository.saveOrder(order);
        // Order "1" has a token the server never issued. It is listed before the refresh and must
        // vanish after it, while the real order is kept and updated.
        PrefsRepository.saveOrder(new JSONObject().put("number", "1").put("token", "x").put("status", "Принят"));
        // After the refresh, the test expects step 3 to come back as the status "Отправлен".
        stub.setOrderStep(order.getString("number"), 3);
        OrdersScreen screen = ordersTab();
        assertNotNull(find(screen.getView(), "Заказ № 1"));
        screen.refresh();
        // isRefreshing turns false once the refresh ends, so the stored list can be read safely
        // afterwards.
        idleUntil(() -> !screen.isRefreshing);
        JSONArray orders = PrefsRepository.getJsonArray("orders");
        assertEquals(1, orders.length());
        assertEquals("Отправлен", orders.getJSONObject(0).getString("status"));
        assertNull(find(screen.getView(), "Заказ № 1"));
    }

    @Test
    public void lookupNeedsTheOrdersPhoneAndThenOpensIt() throws Exception {
        JSONObject order = placeOrder("later");
        OrdersScreen screen = ordersTab();
        // With nothing stored, the tab shows the empty-state hint that points at the lookup
        // button.
        assertNotNull(find(screen.getView(), "Заказов пока нет.\nОформили заказ по телефону или на сайте? Нажмите «Найти заказ по номеру» и укажите номер заказа и телефон."));
        find(screen.getView(), "Найти заказ по номеру").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<InputLayoutView> fields = fields(dialog.getWindow().getDecorView());
        fields.get(0).getEditText().setText(order.getString("number"));
        // This phone differs from the one the order was placed with, so the lookup must fail and
        // put its error on the second field, the phone input.
        fields.get(1).getEditText().setText("+7 900 000-00-00");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> fields.get(1).getError() != null);
        assertEquals("Заказ не найден — проверьте номер и телефон", fields.get(1).getError().toString());

        // The same phone written with a leading 8 and brackets instead of +7 must be accepted by
        // the lookup.
        fields.get(1).getEditText().setText("8 (900) 123-45-67");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful lookup closes the dialog, starts the order screen with the token, stores
        // the order first in "orders" and lists it in the tab.
        idleUntil(() -> !dialog.isShowing());
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(order.getString("token"), next.getStringExtra("token"));
        assertEquals(order.getString("number"), PrefsRepository.getJsonArray("orders").getJSONObject(0).getString("number"));
        assertNotNull(find(screen.getView(), "Заказ № " + order.getString("number")));
    }

    @Test
    public void orderScreenPaysOnlineAndReloadsWhenThePaymentReturns() throws Exception {
        JSONObject order = placeOrder("online");
        OrderActivity activity = open(order, true);
        View content = activity.getContentLayout();
        assertNotNull(find(content, "Спасибо! Заказ принят"));
        // Opening with created set to true requests POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The status text starts with two spaces, so the exact match includes them.
        assertNotNull(find(content, "  Принят"));
        assertNotNull(find(content, "Итого: 900 ₽"));
        assertNotNull(find(content, "Онлайн-оплата: ожидает оплаты"));

        find(content, "Оплатить онлайн 900 ₽").performClick();
        // The one-element array lets the lambda keep the intent it finds. getNextStartedActivity
        // removes each intent it returns, so intents without a component are dropped and polling
        // goes on until the explicit PayActivity intent appears.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null && started[0].getComponent() != null);
        Intent pay = started[0];
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        String url = pay.getStringExtra("url");
        assertEquals(order.getString("pay_url"), url);

        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        WebView web = payActivity.getWebView();
        // The page loads pay_url and keeps its state layout visible until onPageFinished hides it.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, payActivity.getStateLayout().getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        assertEquals(View.GONE, payActivity.getStateLayout().getVisibility());
        // Submits the payment form directly with the order's token. Since redirects are not
        // followed, the returned value is the redirect target, which the client has to intercept.
        String back = post(url, "application/x-www-form-urlencoded", "token=" + order.getString("token"));
        // Intercepting the return address finishes PayActivity with RESULT_OK instead of loading
        // that address.
        assertTrue(client.shouldOverrideUrlLoading(web, back));
        assertTrue(payActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payActivity).getResultCode());

        // Delivers the result to OrderActivity, which must reload and show "Оплачен онлайн" in
        // place of the pay button.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        idleUntil(() -> find(activity.getContentLayout(), "Оплачен онлайн") != null);
        assertNull(find(activity.getContentLayout(), "Оплатить онлайн 900 ₽"));
    }

    @Test
    public void cancelledOrderOffersNoPaymentAndALaterOneGetsTheNote() throws Exception {
        String note = "Онлайн-оплата скоро появится в приложении. Менеджер подскажет, как оплатить.";
        JSONObject order = placeOrder("online");
        // Step -1 cancels the order on the stub before the screen loads. The cancelled screen then
        // has no status line, no pay button and no note.
        stub.setOrderStep(order.getString("number"), -1);
        View cancelled = open(order, false).getContentLayout();
        assertNotNull(find(cancelled, "Заказ отменён"));
        assertNull(find(cancelled, "  Принят"));
        assertNull(find(cancelled, "Оплатить онлайн 900 ₽"));
        assertNull(find(cancelled, note));
        // A new order paid "later", under the same config, must show the note.
        assertNotNull(find(open(placeOrder("later"), false).getContentLayout(), note));
    }

    @Test
    public void receivedOrderTakesOneReviewPerItem() throws Exception {
        JSONObject order = placeOrder("later");
        // At step 4 the screen offers a review button for the item.
        stub.setOrderStep(order.getString("number"), 4);
        OrderActivity activity = open(order, false);
        int before = stub.received("reviews").size();
        find(activity.getContentLayout(), "★ Оставить отзыв о детали").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        InputLayoutView text = fields(dialog.getWindow().getDecorView()).get(0);
        RatingBar stars = all(dialog.getWindow().getDecorView(), RatingBar.class, null).get(0);
        View form = (View) stars.getParent();
        // Measures the form at an exact width of 1080 px; the stars must take less than half of
        // it, 540 px.
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(stars.getMeasuredWidth() < 1080 / 2);
        // "ok" is refused with an error on the text field. The later count of before + 1 proves
        // this attempt posted nothing.
        text.getEditText().setText("ok");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text.getError() != null);
        assertEquals("Напишите пару слов о детали", text.getError().toString());

        text.getEditText().setText("Встала как родная");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> find(activity.getContentLayout(), "✓ Отзыв оставлен — спасибо!") != null);
        // Exactly one review reached the stub, and the button is replaced by the thank-you line.
        assertEquals(before + 1, stub.received("reviews").size());
        assertNull(find(activity.getContentLayout(), "★ Оставить отзыв о детали"));
    }
}
