/*
 * Robolectric tests of ProductActivity and PhotoActivity: how they render variants, prices, stock,
 * reviews and descriptions from the stub shop. open starts the page for a slug and waits until the
 * bottom bar turns visible. render then passes hand-built product JSON through
 * ProductActivity.renderProduct on that same activity to cover other product shapes. shown returns
 * a view's text only while the view is visible and null otherwise, so assertNull on it means
 * hidden. Cart state goes through PrefsRepository, whose arrays the tests read back directly.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CartItemHolder;
import unnamed.ImageCarousel;
import unnamed.PrefsRepository;

/** J6 the product page and J7 the photo viewer, against the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest extends AppTestBase {
    /**
     * View ids passed to findViewById by shown and by the stock test; they locate the price, old
     * price, stock text and stock row.
     */
    private static final int PRICE = 2131296592, OLD_PRICE = 2131296591, STOCK = 2131296594, STOCK_ROW = 2131296590;

    private static ProductActivity open(String slug) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("slug", slug).putExtra("title", "Деталь");
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // The tests treat a visible bar as the sign that the product finished loading.
        idleUntil(() -> activity.bar.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static TextView text(ProductActivity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static String shown(ProductActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // Hidden views count as not shown and give null instead of their text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void chosenVariantAndQuantityGoToTheCart() throws Exception {
        ProductActivity activity = open("porog-lada-2110");
        // The toolbar title comes from the loaded product, not from the "Деталь" extra.
        assertEquals("Порог", activity.getToolbar().getTitle().toString());
        // Before any choice, the page preselects variant 12.
        assertEquals(12, activity.selectedVariant.getInt("id"));
        // Opening records the product at the head of the "recent" list, with has_variants set.
        assertEquals("porog-lada-2110", PrefsRepository.getJsonArray("recent").getJSONObject(0).getString("slug"));
        assertTrue(PrefsRepository.getJsonArray("recent").getJSONObject(0).getBoolean("has_variants"));
        ((View) ((CartItemHolder) activity.variantCards.get(0)).first).performClick();
        // Minus at quantity 1 leaves it at 1. The +, +, − that follow bring it to 2.
        text(activity, "−").performClick();
        assertEquals(1, activity.quantity);
        text(activity, "+").performClick();
        text(activity, "+").performClick();
        text(activity, "−").performClick();
        // The unit price stays at 1 500 ₽, while the bar shows the line total: 1 500 × 2 = 3 000
        // ₽.
        assertEquals("1 500 ₽", shown(activity, PRICE));
        assertEquals("3 000 ₽", activity.barPrice.getText().toString());
        // Reads a view nested inside another by two numeric ids; after variant 11 is chosen it
        // must read P-2110-L.
        assertEquals("P-2110-L", ((TextView) activity.findViewById(2131296593).findViewById(2131296658)).getText().toString());

        // Adds product 1, variant 11, quantity 2 as a single cart line and relabels the button
        // with the quantity.
        activity.barBtn.performClick();
        JSONArray cart = PrefsRepository.getJsonArray("cart");
        assertEquals(1, cart.length());
        assertEquals(1, cart.getJSONObject(0).getInt("product_id"));
        assertEquals(11, cart.getJSONObject(0).getInt("variant_id"));
        assertEquals(2, cart.getJSONObject(0).getInt("qty"));
        assertEquals("В корзине ✓ · 2 шт.", activity.barBtn.getText().toString());
        idleUntil(() -> text(activity, "Добавлено в корзину") != null);
        // The confirmation's action opens MainActivity with the "cart" tab extra.
        text(activity, "Оформить").performClick();
        Intent cartTab = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cartTab.getComponent().getClassName());
        assertEquals("cart", cartTab.getStringExtra("tab"));
    }

    @Test
    public void photoOpensTheViewerThereAndPagingMovesTheCounter() throws Exception {
        ProductActivity activity = open("porog-lada-2110");
        ImageCarousel carousel = all(activity.body, ImageCarousel.class, null).get(0);
        assertNotNull(text(activity, "1 / 3"));
        // The thumbnail row is the second child of body. Clicking thumb 2 pages the carousel to
        // item 2 and moves the counter to 3 / 3.
        ViewGroup thumbs = (ViewGroup) activity.body.getChildAt(1);
        thumbs.getChildAt(2).performClick();
        assertEquals(2, carousel.getCurrentItem());
        assertNotNull(text(activity, "3 / 3"));

        // The pager's first child is a RecyclerView, and the holder for position 2 exists only
        // after layout. The test waits for that holder before clicking its item view.
        idleUntil(() -> carousel.pager.getChildAt(0) instanceof ViewGroup
                && ((androidx.recyclerview.widget.RecyclerView) carousel.pager.getChildAt(0)).findViewHolderForAdapterPosition(2) != null);
        ((androidx.recyclerview.widget.RecyclerView) carousel.pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The viewer intent carries the clicked index, 2, and all 3 URLs.
        assertEquals(2, viewer.getIntExtra("i", -1));
        assertEquals(3, viewer.getStringArrayListExtra("urls").size());

        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, viewer).setup().get();
        View root = photos.getWindow().getDecorView();
        // The viewer opens at the passed index, so its counter reads 3 / 3. Jumping to page 0
        // without animation changes it to 1 / 3.
        assertEquals(1, all(root, TextView.class, "3 / 3").size());
        all(root, unnamed.PagerView.class, null).get(0).setCurrentItem(0, false);
        assertEquals(1, all(root, TextView.class, "1 / 3").size());
        all(root, TextView.class, "✕").get(0).performClick();
        assertTrue(photos.isFinishing());
    }

    private static JSONObject variant(int id, String name, double price, int stock) throws Exception {
        // in_stock is derived from stock and is true for any stock above 0.
        return new JSONObject().put("id", id).put("name", name).put("price", price).put("stock", stock).put("in_stock", stock > 0);
    }

    /** Renders product on a loaded page, as the load would. */
    private static ProductActivity render(ProductActivity activity, JSONObject product) {
        // product is assigned before rendering, so later reads of activity.product, as in the old
        // price test, see the same object.
        activity.product = product;
        ProductActivity.renderProduct(activity, product);
        return activity;
    }

    private static List<String> cardLabels(ProductActivity activity) {
        List<String> labels = new ArrayList<>();
        for (Object holder : activity.variantCards) {
            // A card's label is its first TextView.
            labels.add(all((View) ((CartItemHolder) holder).first, TextView.class, null).get(0).getText().toString());
        }
        return labels;
    }

    @Test
    public void threeShortVariantLabelsAreCardsOtherwiseChips() throws Exception {
        ProductActivity activity = open("porog-lada-granta");
        JSONObject product = new JSONObject().put("id", 50).put("purchasable", true).put("variants", new JSONArray()
                .put(variant(1, "Левый порог Granta", 1000, 1)).put(variant(2, "Правая арка", 1000, 1)).put(variant(3, "Комплект порогов", 1800, 1)));
        // Three variants become cards labelled with the first word of each name, and no ChipGroup
        // is built.
        assertEquals(List.of("Левый", "Правая", "Комплект"), cardLabels(render(activity, product)));
        assertTrue(all(activity.body, ChipGroup.class, null).isEmpty());

        // put with an index replaces that element, so this swaps the third variant and keeps the
        // count at three. With "Усилитель порога" in that slot, the test expects no cards.
        product.getJSONArray("variants").put(2, variant(3, "Усилитель порога", 900, 1));
        assertTrue(render(activity, product).variantCards.isEmpty());
        // Appends variant 4 and then puts "Комплект" back at index 2, giving four variants, all
        // shown as chips.
        product.getJSONArray("variants").put(variant(4, "Правый", 1100, 1)).put(2, variant(3, "Комплект", 1800, 1));
        List<Chip> chips = all(render(activity, product).body, Chip.class, null);
        assertEquals(4, chips.size());
        // A chip reads "name · formatted price", and the first chip starts checked.
        assertEquals("Левый порог Granta · 1 000 ₽", chips.get(0).getText().toString());
        assertTrue(chips.get(0).isChecked());
        // Clicking another chip unchecks the first, selects variant 3 and shows its 1 800 ₽.
        chips.get(2).performClick();
        assertEquals(3, activity.selectedVariant.getInt("id"));
        assertFalse(chips.get(0).isChecked());
        assertEquals("1 800 ₽", shown(activity, PRICE));
    }

    @Test
    public void productThatCannotBeBoughtHasItsPriceOnRequestAndCalls() {
        ProductActivity activity = open("usilitel-poroga-archive");
        assertEquals("Цена по запросу", shown(activity, PRICE));
        // The bar has no price, and its button dials a number instead of adding to the cart;
        // PrefsRepository.count() must stay 0 after the click.
        assertEquals("", activity.barPrice.getText().toString());
        assertEquals("Позвонить", activity.barBtn.getText().toString());
        activity.barBtn.performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, PrefsRepository.count());
    }

    @Test
    public void oldPriceOnlyAboveThePriceOfAProductWithoutVariants() throws Exception {
        ProductActivity activity = open("arka-lada-2110");
        assertEquals("900 ₽", shown(activity, PRICE));
        assertEquals("1 100 ₽", shown(activity, OLD_PRICE));
        // An old price equal to the price, 900, must be hidden.
        render(activity, activity.product.put("old_price", 900));
        assertNull(shown(activity, OLD_PRICE));
        // A product with variants shows no old price.
        assertNull(shown(open("porog-lada-2110"), OLD_PRICE));
    }

    @Test
    public void stockRowsFollowTheChosenVariantAndTheBarFollowsTheCart() throws Exception {
        ProductActivity activity = open("porog-hyundai-solaris");
        View stockRow = activity.findViewById(STOCK_ROW);
        // The first variant has 3 in stock, so the line mentions same-day dispatch and the row
        // holds one "В наличии" label.
        assertEquals("В наличии: 3 шт. · отправка в день оплаты", shown(activity, STOCK));
        assertEquals(1, all(stockRow, TextView.class, "В наличии").size());
        ((View) ((CartItemHolder) activity.variantCards.get(1)).first).performClick();
        assertEquals("Под заказ — изготовим и отправим", shown(activity, STOCK));
        assertEquals(1, all(stockRow, TextView.class, "Под заказ").size());
        assertEquals(1, all(stockRow, TextView.class, "изготовим и отправим, сроки подскажет менеджер").size());

        // Tracking 3 of variant 72 must update the bar's label at once, with no idling in between.
        PrefsRepository.track(new JSONObject().put("product_id", 7).put("variant_id", 72).put("qty", 3));
        assertEquals("В корзине ✓ · 3 шт.", activity.barBtn.getText().toString());
    }

    @Test
    public void reviewsBeyondTwoAndLongDescriptionsOpenOnDemand() throws Exception {
        ProductActivity activity = open("porog-lada-granta");
        JSONArray reviews = new JSONArray();
        // Five reviews, more than the two shown at first.
        for (int i = 1; i <= 5; i++) {
            reviews.put(new JSONObject().put("rating", 5).put("name", "Покупатель " + i).put("text", "Отзыв " + i));
        }
        render(activity, activity.product.put("reviews", reviews).put("description_html", "<p>Порог из стали</p>"));
        assertNotNull(text(activity, "Отзывы · 5"));
        TextView showAll = text(activity, "Показать все 5 отзывов");
        // Only the first two review rows are visible. The rest stay GONE until "Показать все 5
        // отзывов" is clicked, and that button then hides itself.
        assertEquals(View.GONE, ((View) text(activity, "Отзыв 3").getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) text(activity, "Отзыв 2").getParent()).getVisibility());
        showAll.performClick();
        assertEquals(View.VISIBLE, ((View) text(activity, "Отзыв 5").getParent()).getVisibility());
        assertEquals(View.GONE, showAll.getVisibility());

        TextView description = text(activity, "Порог из стали");
        text(activity, "Показать полностью").performClick();
        // Expanding lifts the line limit to Integer.MAX_VALUE; collapsing sets it back to 8.
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        text(activity, "Свернуть").performClick();
        assertEquals(8, description.getMaxLines());
    }
}
