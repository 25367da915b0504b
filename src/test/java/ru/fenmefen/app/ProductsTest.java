/*
 * Robolectric tests of ProductsActivity, which lists the parts for one body id. body opens it with
 * a body extra. open waits until either the state view is gone or its message is visible. rows
 * flattens the adapter's items into strings, so a single assertion can check the order of
 * headings, single products, measured groups and universal groups. Waiting, position and click
 * helpers are imported from CatalogTest.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.fenmefen.app.CatalogTest.assertMessage;
import static ru.fenmefen.app.CatalogTest.at;
import static ru.fenmefen.app.CatalogTest.clickAndGetStarted;
import static ru.fenmefen.app.CatalogTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MeasuredGroup;
import unnamed.SingleProductItem;
import unnamed.UniversalGroup;

/** J5 the parts of a body in ProductsActivity, against the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest extends AppTestBase {
    static ProductsActivity open(Intent intent) {
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        // Either condition ends the wait, so each caller checks which state it actually got.
        waitFor(() -> activity.getStateView().getVisibility() == View.GONE || activity.getStateView().message.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static ProductsActivity body(int id) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class).putExtra("body", id).putExtra("title", "Кузов"));
    }

    /** The rows as text: titles as they are, the others by their kind. */
    private static List<String> rows(ProductsActivity activity) {
        List<String> rows = new ArrayList<>();
        for (Object item : activity.adapter.items) {
            // Strings are headings and are kept as they are. Other kinds are tagged with a slug,
            // the group's values or an item count; anything else is read as product JSON by its
            // slug.
            rows.add(item instanceof String ? (String) item : item instanceof SingleProductItem ? "single " + ((SingleProductItem) item).product.optString("slug")
                    : item instanceof MeasuredGroup ? "measured " + ((MeasuredGroup) item).values
                    : item instanceof UniversalGroup ? "universal " + ((UniversalGroup) item).items.size() : ((JSONObject) item).optString("slug"));
        }
        return rows;
    }

    @Test
    public void aBodysPartsShowTheirGroupsAndACardOpensItsProduct() {
        ProductsActivity parts = body(101);
        // The toolbar shows the body's full name instead of the "Кузов" extra.
        assertEquals("LADA 2110 седан (1995–2007)", parts.getToolbar().getTitle().toString());
        assertEquals(List.of("Порог", "single porog-lada-2110", "Арка", "single arka-lada-2110",
                "measured [Порог под замер, Ремонтная арка под замер]", "Универсальные кузовные элементы", "universal 2"), rows(parts));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) parts.recyclerView.getLayoutManager()).getSpanSizeLookup();
        // Row 1, a single product, takes 2 spans.
        assertEquals(2, spans.getSpanSize(1));

        // Row 4 is the measured group, and its description lists each name as a bullet.
        View measured = at(parts.recyclerView, 4);
        assertTrue(((TextView) measured.findViewById(R.id.order_desc_view)).getText().toString().contains("• Порог под замер"));
        View card = at(parts.recyclerView, 1);
        assertEquals("Порог LADA 2110", ((TextView) card.findViewById(R.id.name_view)).getText().toString());
        // The card price carries the "от" prefix.
        assertEquals("от 1 500 ₽", ((TextView) card.findViewById(R.id.price_view)).getText().toString());
        Intent product = clickAndGetStarted(card);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("porog-lada-2110", product.getStringExtra("slug"));
    }

    @Test
    public void aBodyWithoutPartsSaysSo() {
        assertMessage(body(402).getStateView(), "Для этого кузова деталей пока нет.\nПозвоните — подскажем.", false);
    }

    @Test
    public void aFailedLoadOffersARetry() {
        // The stub fails upcoming requests to this path, so the load ends on a 503 message,
        // asserted with the flag set to true. The retry then reloads all 7 rows and hides the
        // state view.
        stub.failNext("bodies/101/products", 3);
        ProductsActivity parts = body(101);
        assertMessage(parts.getStateView(), "Сервер временно недоступен. Попробуйте позже.\n\nКод: 503", true);
        parts.getStateView().retryButton.performClick();
        waitFor(() -> parts.adapter.items.size() == 7);
        assertEquals(View.GONE, parts.getStateView().getVisibility());
    }
}
