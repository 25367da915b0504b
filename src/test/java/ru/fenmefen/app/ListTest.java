/*
 * Robolectric tests for ListActivity in its "models" and "bodies" modes. open starts the activity
 * from an Intent and waits until the list loaded or an error message appeared; models builds that
 * Intent for a brand slug. The row-click helper waits for the next started activity, which lets a
 * test chain from models to bodies to a products screen, and CatalogTest also calls open and
 * names. The tests cover single-body and multi-body models, the type-to-filter box, an empty
 * bodies list and a retry after failed loads.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.fenmefen.app.CatalogTest.assertMessage;
import static ru.fenmefen.app.CatalogTest.at;
import static ru.fenmefen.app.CatalogTest.clickAndGetStarted;
import static ru.fenmefen.app.CatalogTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4 the models and bodies of ListActivity, against the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
public class ListTest extends AppTestBase {
    static ListActivity open(Intent intent) {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        // A GONE state view means the data loaded; a visible message means an error or an empty
        // list, so both end the wait.
        waitFor(() -> activity.getStateView().getVisibility() == View.GONE || activity.getStateView().message.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static ListActivity models(String slug) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("mode", "models").putExtra("slug", slug).putExtra("title", slug));
    }

    static List<String> names(ListActivity activity) {
        List<String> names = new ArrayList<>();
        // Reads each item's "name"; items are expected to be JSONObjects.
        for (Object item : activity.adapter.items) names.add(((JSONObject) item).optString("name"));
        return names;
    }

    private static RecyclerView list(ListActivity activity) {
        // Relies on the layout: the RecyclerView is the second child of the container holding the
        // filter.
        return (RecyclerView) ((android.view.ViewGroup) activity.filter.getParent()).getChildAt(1);
    }

    /** Clicks the row and waits for the screen it opens. */
    private static Intent open(ListActivity activity, int position) {
        at(list(activity), position).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the lambda both polls and keeps the Intent; waitFor advances the
        // clock, so a row click that first loads data also gets its activity started.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aModelWithOneBodyOpensItsPartsAndOneWithSeveralItsBodies() {
        ListActivity lada = models("lada");
        // Two lada models keep the filter hidden.
        assertEquals(View.GONE, lada.filter.getVisibility());
        // Row 0 (2110) is expected to carry the subtitle "3 кузова".
        assertEquals("3 кузова", ((TextView) at(list(lada), 0).findViewById(R.id.row_subtitle)).getText().toString());

        // Row 1 (Granta) has one body, so its click skips the bodies list and opens products for
        // body 104, with brand, model, body and years in the title.
        Intent parts = open(lada, 1);
        assertEquals(ProductsActivity.class.getName(), parts.getComponent().getClassName());
        assertEquals(104, parts.getIntExtra("body", 0));
        assertEquals("LADA Granta седан (2011–н.в.)", parts.getStringExtra("title"));

        // Row 0 has several bodies, so it opens ListActivity in "bodies" mode.
        Intent bodies = open(lada, 0);
        assertEquals("bodies", bodies.getStringExtra("mode"));
        ListActivity list = open(bodies);
        assertEquals("LADA 2110", list.getScreenTitle());
        assertEquals(List.of("седан", "универсал 2111", "хэтчбек 2112"), names(list));
        // A body row is expected to start the products screen at once on click, so
        // clickAndGetStarted suffices without waiting.
        Intent body = clickAndGetStarted(at(list(list), 0));
        assertEquals(101, body.getIntExtra("body", 0));
        assertEquals("LADA 2110 седан (1995–2007)", body.getStringExtra("title"));
    }

    @Test
    public void theFilterShowsForMoreThanTwelveItemsAndFiltersAsTyped() {
        ListActivity kia = models("kia");
        // Thirteen kia models are over twelve, so the filter shows.
        assertEquals(13, kia.adapter.items.size());
        assertEquals(View.VISIBLE, kia.filter.getVisibility());
        // "SO" matches "Sorento" and "Soul", so filtering ignores case; clearing the text restores
        // all 13.
        kia.filter.getEditText().setText("SO");
        assertEquals(List.of("Sorento", "Soul"), names(kia));
        kia.filter.getEditText().setText("");
        assertEquals(13, kia.adapter.items.size());
    }

    @Test
    public void aModelWithoutBodiesOpensAnEmptyList() {
        // Kia's first model is expected to have no bodies; its list shows the empty message
        // without a retry button.
        Intent bodies = open(models("kia"), 0);
        assertMessage(open(bodies).getStateView(), "Здесь пока пусто", false);
    }

    @Test
    public void aFailedLoadOffersARetry() {
        // Queues three failures for the lada models path; after the 503 message, retry must load
        // the two models and hide the state view.
        stub.failNext("brands/lada/models", 3);
        ListActivity lada = models("lada");
        assertMessage(lada.getStateView(), "Сервер временно недоступен. Попробуйте позже.\n\nКод: 503", true);
        lada.getStateView().retryButton.performClick();
        waitFor(() -> lada.adapter.items.size() == 2);
        assertEquals(View.GONE, lada.getStateView().getVisibility());
    }
}
