/*
 * Drives the cart tab and CheckoutActivity against the shared stub. Each test seeds the local cart
 * through add, opens a screen, waits for its network refresh with idleUntil, and lets layout run
 * with settle. It then checks the totals, the toasts, the stored cart and the intents started.
 * freshConfig runs before each test: it turns online payment back on and drops the cached config,
 * so every screen fetches the stub's current config.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppRuntime;
import unnamed.CartScreen;
import unnamed.InputLayoutView;
import unnamed.PrefsRepository;

/** J8 the cart tab and J9 checkout, against the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest extends AppTestBase {
    @Before
    public void freshConfig() {
        stub.config().put("online_payment", true);
        // Without clearing the cache, a config fetched in an earlier test, for example with
        // online_payment false, would carry over.
        AppRuntime.cachedConfig = null;
    }

    private static void add(int productId, Integer variantId, int qty, double price) throws Exception {
        // A missing variant is stored as JSONObject.NULL. The title is only local, and the screens
        // show the stub's names.
        PrefsRepository.track(new JSONObject().put("product_id", productId).put("variant_id", variantId == null ? JSONObject.NULL : variantId)
                .put("qty", qty).put("price", price).put("title", "Деталь " + productId));
    }

    /** Lets the main looper run its due work and a frame (list layout). */
    static void settle() {
        // idleFor runs every main-looper task due within the next 100 ms, including a layout
        // frame, which the plain idle in idleUntil does not advance to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static CartScreen cartTab() {
        // The "tab" extra opens MainActivity on the cart. The helper returns only once the cart's
        // refresh has stopped running.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "cart")).setup().get();
        CartScreen cart = (CartScreen) activity.tabs.get(R.id.tab_cart);
        idleUntil(() -> !cart.cartRefresh.isRunning);
        settle();
        return cart;
    }

    private static CheckoutActivity checkout() {
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        // Either outcome ends the wait: an activity that finishes because nothing is left to
        // order, or one whose form, with its submit button, has been built.
        idleUntil(() -> activity.isFinishing() || activity.submitButton != null);
        return activity;
    }

    private static void type(CheckoutActivity activity, String field, String text) {
        activity.fieldViews.get(field).getEditText().setText(text);
    }

    @Test
    public void cartTabShowsItemsChangesQuantityAndUndoesARemoval() throws Exception {
        add(2, null, 1, 900.0);
        add(1, 11, 2, 1500.0);
        CartScreen cart = cartTab();
        View root = cart.getView();
        // 1 × 900 + 2 × 1 500 = 3 900.
        assertEquals("Итого: 3 900 ₽", cart.totalView.getText().toString());
        assertEquals(View.VISIBLE, cart.bottomPanel.getVisibility());
        assertNotNull(find(root, "Порог LADA 2110 · Левый"));
        // The line total of product 1: 2 × 1 500 = 3 000.
        assertNotNull(find(root, "3 000 ₽"));

        // The first "+" in view order belongs to cart entry 0, product 2. Its quantity goes from 1
        // to 2, so the total is 2 × 900 + 3 000 = 4 800.
        find(root, "+").performClick();
        settle();
        assertEquals(2, PrefsRepository.getJsonArray("cart").getJSONObject(0).getInt("qty"));
        assertEquals("Итого: 4 800 ₽", cart.totalView.getText().toString());

        // The first "Удалить" removes product 2, which leaves only the 3 000 line.
        find(root, "Удалить").performClick();
        settle();
        assertEquals(1, PrefsRepository.getJsonArray("cart").length());
        assertEquals("Итого: 3 000 ₽", cart.totalView.getText().toString());
        // "Вернуть" is searched in the whole window because it is not inside the cart's own view.
        // Pressing it restores the line and the 4 800 total.
        find(cart.activity.getWindow().getDecorView(), "Вернуть").performClick();
        assertEquals(2, PrefsRepository.getJsonArray("cart").length());
        assertEquals("Итого: 4 800 ₽", cart.totalView.getText().toString());
        find(cart.bottomPanel, "Оформить заказ").performClick();
        // "Оформить заказ" only starts CheckoutActivity, so the test checks the intent and does
        // not run the activity.
        assertEquals(CheckoutActivity.class.getName(), shadowOf(cart.activity).getNextStartedActivity().getComponent().getClassName());

        // Setting both quantities to 0 removes the lines. refresh then hides the bottom panel and
        // shows the empty-cart text.
        PrefsRepository.setQuantity(2, null, 0);
        PrefsRepository.setQuantity(1, 11, 0);
        cart.refresh();
        assertEquals(View.GONE, cart.bottomPanel.getVisibility());
        assertNotNull(find(root, "Корзина пуста.\nДобавьте детали из каталога."));
    }

    @Test
    public void cartTabTellsOfItemsTheServerDropped() throws Exception {
        add(2, null, 1, 900.0);
        // The stub does not know product 999, so the refresh drops it with a toast and leaves a
        // single adapter item.
        add(999, null, 1, 100.0);
        CartScreen cart = cartTab();
        assertEquals("Часть товаров больше не продаётся — корзина обновлена", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart.adapter.items.size());
    }

    @Test
    public void filledCheckoutPlacesTheOrderAndAMissingFieldIsMarked() throws Exception {
        add(2, null, 2, 900.0);
        CheckoutActivity activity = checkout();
        // customer_name is left empty on purpose, so that the first submit fails.
        type(activity, "phone", "+7 900 123-45-67");
        type(activity, "city", "Примерск");
        type(activity, "email", "a@b.ru");
        activity.agreeCheckBox.setChecked(true);
        activity.submitButton.performClick();
        idleUntil(() -> !activity.pending);
        InputLayoutView name = activity.fieldViews.get("customer_name");
        // After the failed reply, the name field shows the error and has focus, and the button is
        // enabled again for another try.
        assertEquals("Укажите имя", name.getError().toString());
        assertTrue(name.getEditText().hasFocus());
        assertTrue(activity.submitButton.isEnabled());

        type(activity, "customer_name", "Иван Петров");
        activity.submitButton.performClick();
        // A successful order finishes checkout and starts OrderActivity with the number, token,
        // created flag and pay link.
        idleUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        String number = next.getStringExtra("number");
        // The token passed on must equal the one the stub stored for that order number.
        assertEquals(next.getStringExtra("token"), stub.order(number).get("token"));
        assertTrue(next.getBooleanExtra("created", false));
        assertTrue(next.getStringExtra("pay").contains("/pay/" + number));
        // After success, the cart is emptied, the order is saved at index 0, and the filled form
        // is kept for next time.
        assertEquals(0, PrefsRepository.getJsonArray("cart").length());
        assertEquals(number, PrefsRepository.getJsonArray("orders").getJSONObject(0).getString("number"));
        assertEquals("Иван Петров", PrefsRepository.getCheckoutForm().getString("customer_name"));
    }

    @Test
    public void deliveryChoiceHidesOrShowsCityAndAddress() throws Exception {
        add(2, null, 1, 900.0);
        CheckoutActivity activity = checkout();
        View city = activity.fieldViews.get("city"), address = activity.fieldViews.get("address");
        assertEquals(View.VISIBLE, city.getVisibility());
        // Choosing pickup hides city and address and shows the warehouse note. Choosing the
        // courier option shows address again.
        find(activity.deliveryGroup, "Самовывоз со склада").performClick();
        assertEquals(View.GONE, city.getVisibility());
        assertEquals(View.GONE, address.getVisibility());
        assertEquals(View.VISIBLE, find(activity.getContentLayout(), "Склад: г. Примерск, ул. Заводская, 1\nВыдача: пн–пт 9:00–18:00, сб 10:00–15:00. Менеджер позвонит, когда заказ будет готов.").getVisibility());
        find(activity.deliveryGroup, "СДЭК — курьером").performClick();
        assertEquals(View.VISIBLE, address.getVisibility());
    }

    @Test
    public void onlinePaymentIsOfferedOnlyWhenTheConfigAllowsIt() throws Exception {
        // With online_payment false, the online option is disabled with other text and pay-later
        // is checked.
        stub.config().put("online_payment", false);
        add(2, null, 1, 900.0);
        CheckoutActivity activity = checkout();
        RadioButton online = activity.findViewById(R.id.r_online_payment);
        assertFalse(online.isEnabled());
        assertEquals("Онлайн-оплата — скоро в приложении", online.getText().toString());
        assertEquals(R.id.r_payment_later, activity.paymentGroup.getCheckedRadioButtonId());
    }

    @Test
    public void withoutConsentNothingIsSent() throws Exception {
        add(2, null, 1, 900.0);
        CheckoutActivity activity = checkout();
        activity.agreeCheckBox.setChecked(false);
        activity.submitButton.performClick();
        // Without consent the request is never started: pending stays false and the button stays
        // enabled.
        assertFalse(activity.pending);
        assertTrue(activity.submitButton.isEnabled());
        assertEquals("Подтвердите согласие на обработку персональных данных и с условиями оферты", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutTellsOfChangedPricesAndClosesWhenNothingIsLeft() throws Exception {
        // The stored price of 700 differs from the stub's 900. Checkout warns with a toast, saves
        // 900 and stays open.
        add(2, null, 1, 700.0);
        CheckoutActivity activity = checkout();
        assertEquals("Цены обновились — проверьте сумму заказа", ShadowToast.getTextOfLatestToast());
        assertEquals(900.0, PrefsRepository.getJsonArray("cart").getJSONObject(0).getDouble("price"), 0);
        assertFalse(activity.isFinishing());

        PrefsRepository.setQuantity(2, null, 0);
        // Only an unknown product is left, so checkout finishes at once without building the
        // submit button.
        add(999, null, 1, 100.0);
        CheckoutActivity gone = checkout();
        assertTrue(gone.isFinishing());
        assertEquals("Товары из корзины больше не продаются", ShadowToast.getTextOfLatestToast());
        assertNull(gone.submitButton);
    }
}
