/*
 * Robolectric tests that start MainActivity, wait until the catalog tab (a BrandsScreen) has
 * either loaded or shown an error, and then check what it shows and what it opens. They cover the
 * flattened item list with its sections, the header's banners and reviews, the recent and
 * universal rows and their grid spans, a retry after failed loads, and the search box that leads
 * to ProductsActivity. Each test follows the same path: start, read the adapter's items through
 * rows, lay out a row with at, then click it and read the Intent that was started. ListTest
 * imports the static helpers waitFor, at, clickAndGetStarted and assertMessage.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppRuntime;
import unnamed.BrandsScreen;
import unnamed.Item;
import unnamed.PrefsRepository;
import unnamed.RecentProducts;
import unnamed.SkeletonView;
import unnamed.UniversalBrand;

/** J2 the catalog tab and J3 the search, against the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends AppTestBase {
    /** Idles the main looper with its clock running (for the API's retry delays). */
    static void waitFor(BooleanSupplier done) {
        // Each poll advances the looper clock by 100 ms before checking, so runnables posted with
        // a delay, such as the API's retries, come due while the test waits.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** The list's item view at position, laid out on a phone-sized screen. */
    static View at(RecyclerView list, int position) {
        // Scrolling first makes the layout manager create the view for this position;
        // findViewByPosition returns null for a position that is not among the laid-out children.
        list.scrollToPosition(position);
        // Exact 1080×2400 measure specs give the list a real size, because an unmeasured
        // RecyclerView lays out and binds no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Clicks and returns the next Intent recorded by the shadow application, or null if nothing
     * was started; reading it takes it off that queue, so each started activity is seen once.
     */
    static Intent clickAndGetStarted(View view) {
        view.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Checks the state view is visible, its message matches exactly and the retry button is
     * VISIBLE when retry is expected or GONE (not INVISIBLE) otherwise.
     */
    static void assertMessage(SkeletonView state, String message, boolean retry) {
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(message, state.messageText.getText().toString());
        assertEquals(retry ? View.VISIBLE : View.GONE, state.retryButton.getVisibility());
    }

    private static BrandsScreen catalog(MainActivity activity) {
        // The tabs map is keyed by bottom-navigation item id; the cast expects the catalog tab to
        // be a BrandsScreen.
        return (BrandsScreen) activity.tabs.get(R.id.tab_brands);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stops on success (loaded) or on a visible error message, so tests of the failure path
        // also get their activity back.
        waitFor(() -> catalog(activity).loaded || catalog(activity).skeletonView.message.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The catalog's rows as text: sections "# title", brands by slug. */
    private static List<String> rows(BrandsScreen screen) {
        List<String> rows = new ArrayList<>();
        // Maps each item by type: the TOP_ITEM sentinel (compared by identity) gives "header",
        // Item gives "# title", RecentProducts gives "recent N", UniversalBrand gives "universal",
        // and anything else is cast to JSONObject and gives its slug, so an item of any other type
        // throws ClassCastException.
        for (Object item : screen.adapter.items) {
            rows.add(item == AppRuntime.TOP_ITEM ? "header" : item instanceof Item ? "# " + ((Item) item).title
                    : item instanceof RecentProducts ? "recent " + ((RecentProducts) item).items.size()
                    : item instanceof UniversalBrand ? "universal" : ((JSONObject) item).optString("slug"));
        }
        return rows;
    }

    @Test
    public void catalogShowsBrandsInSectionsAndABrandOpensItsModels() {
        BrandsScreen screen = catalog(start());
        // Twelve rows are expected: header, universal, the popular section with four brands, then
        // the all-brands section listing the same four again.
        assertEquals(List.of("header", "universal", "# Популярные марки", "lada", "renault", "hyundai", "kia",
                "# Все марки", "lada", "renault", "hyundai", "kia"), rows(screen));
        assertEquals(View.GONE, screen.skeletonView.getVisibility());
        // Position 3 is the first brand of the popular section (0 header, 1 universal, 2 section
        // title); its row shows the name "LADA" while its slug is "lada".
        View lada = at(screen.recyclerView, 3);
        assertEquals("LADA", ((TextView) lada.findViewById(R.id.t_par)).getText().toString());

        // The click must start ListActivity in "models" mode carrying the brand's slug;
        // ListTest.open then runs that Intent and waits for the model list.
        Intent models = clickAndGetStarted(lada);
        assertEquals(ListActivity.class.getName(), models.getComponent().getClassName());
        assertEquals("models", models.getStringExtra("mode"));
        assertEquals("lada", models.getStringExtra("slug"));
        ListActivity list = ListTest.open(models);
        assertEquals("LADA", list.getScreenTitle());
        assertEquals(List.of("2110", "Granta"), ListTest.names(list));
    }

    @Test
    public void headerShowsBannersAndReviewsAndTheirClicksOpenSearchAndProduct() {
        BrandsScreen screen = catalog(start());
        // Header layout by child index: 0 is the banner pager, 1 a group expected to hold four
        // children, 5 the reviews list.
        ViewGroup header = (ViewGroup) at(screen.recyclerView, 0);
        ViewPager2 banners = (ViewPager2) header.getChildAt(0);
        RecyclerView reviews = (RecyclerView) header.getChildAt(5);
        // Banners and reviews arrive separately, so the test waits for both: four banners and a
        // visible reviews list.
        waitFor(() -> banners.getAdapter().getItemCount() == 4 && reviews.getVisibility() == View.VISIBLE);
        assertEquals(4, ((ViewGroup) header.getChildAt(1)).getChildCount());
        // Reviews that other tests left on the shared stand-in come first.
        int posted = stub.received("reviews").size();
        // Six reviews are expected beyond the ones posted earlier.
        assertEquals(6 + posted, reviews.getAdapter().getItemCount());

        // ViewPager2 keeps its pages in an inner RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) banners.getChildAt(0);
        View promo = at(pages, 0);
        assertEquals("Найти пороги  →", ((TextView) promo.findViewById(R.id.promoButton)).getText().toString());
        Intent search = clickAndGetStarted(promo);
        assertEquals(ProductsActivity.class.getName(), search.getComponent().getClassName());
        // The first banner's button opens a product search with the query "порог".
        assertEquals("порог", search.getStringExtra("q"));

        // Skips the posted reviews: with 2 posted, position 2 is the first of the six expected
        // ones.
        View review = at(reviews, posted);
        assertEquals("★★★★★", ((TextView) review.findViewById(R.id.reviewStars)).getText().toString());
        assertEquals("12.03.2024 · Авито", ((TextView) review.findViewById(R.id.reviewMeta)).getText().toString());
        Intent product = clickAndGetStarted(review);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("porog-lada-2110", product.getStringExtra("slug"));
    }

    @Test
    public void sectionsPutRecentAndUniversalFirstAndTakeEachPopularBrandOnce() throws Exception {
        // Records a viewed product before startup, so the catalog builds a "recently viewed"
        // section holding exactly one product.
        PrefsRepository.syncProduct(new JSONObject().put("slug", "arka-lada-2110").put("title", "Арка")
                .put("price_min", 1500).put("has_variants", true).put("in_stock", false));
        BrandsScreen screen = catalog(start());
        JSONObject lada = new JSONObject().put("slug", "lada").put("name", "LADA");
        // Swaps the brand list and rebuilds the items directly: a duplicate "lada", a
        // "universalnye" slug and hyundai listed first.
        screen.brands = List.of(new JSONObject().put("slug", "hyundai"), lada,
                new JSONObject().put("slug", "lada").put("name", "LADA 2"), new JSONObject().put("slug", "universalnye"));
        screen.rebuildItems();

        // Expected: the recent section comes first; "universalnye" becomes the single universal
        // row and leaves the brand lists; popular holds lada only once, before hyundai; all brands
        // keeps the input order with both ladas.
        assertEquals(List.of("header", "# Вы недавно смотрели", "recent 1", "universal", "# Популярные марки", "lada",
                "hyundai", "# Все марки", "hyundai", "lada", "lada"), rows(screen));
        // JSONObject does not override equals, so this checks identity: the popular row is the
        // first lada object and not "LADA 2".
        assertEquals(lada, screen.adapter.items.get(5));
        // Row 2 is itself a RecyclerView of recent products; its position 0 is the one synced
        // product.
        View recent = at((RecyclerView) at(screen.recyclerView, 2), 0);
        // price_min 1500 with has_variants true and in_stock false must render as "от 1 500 ₽ ·
        // нет в наличии".
        assertEquals("от 1 500 ₽ · нет в наличии", ((TextView) recent.findViewById(R.id.price_view)).getText().toString());
        assertEquals("arka-lada-2110", clickAndGetStarted(recent).getStringExtra("slug"));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) screen.recyclerView.getLayoutManager()).getSpanSizeLookup();
        // A section title (4) and the recent row (2) take 3 spans, while a brand (5) takes 1 and
        // shares its grid row.
        assertEquals(3, spans.getSpanSize(4));
        assertEquals(1, spans.getSpanSize(5));
        assertEquals(3, spans.getSpanSize(2));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndItsRetryLoadsTheBrands() {
        // Queues three failures for "brands"; the test expects the load to end with the 503
        // message and a retry button.
        stub.failNext("brands", 3);
        BrandsScreen screen = catalog(start());
        assertMessage(screen.skeletonView, "Сервер временно недоступен. Попробуйте позже.\n\nКод: 503", true);

        // Retrying with the failures used up must hide the state view and produce the same 12
        // items as a normal start.
        screen.skeletonView.retryButton.performClick();
        waitFor(() -> screen.loaded);
        assertEquals(View.GONE, screen.skeletonView.getVisibility());
        assertEquals(12, screen.adapter.items.size());
    }

    @Test
    public void theSearchKeyOpensTheResultsWithTheirCountAndACardOpensItsProduct() {
        View root = catalog(start()).getView();
        // The first EditText in the tab's view tree is taken as the search box.
        EditText box = all(root, EditText.class, null).get(0);
        box.setText("порог");
        // Simulates the keyboard's search key; no click is involved, so the started Intent is read
        // from the shadow application directly.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("порог", search.getStringExtra("q"));

        ProductsActivity results = ProductsTest.open(search);
        // The subtitle count and the adapter size are both expected to be 6, and the first card
        // spans one column of the grid.
        assertEquals("Найдено: 6", results.getToolbar().getSubtitle().toString());
        assertEquals(6, results.adapter.items.size());
        GridLayoutManager grid = (GridLayoutManager) results.recyclerView.getLayoutManager();
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
        View card = at(results.recyclerView, 0);
        // The first result's title must appear on its card and travel as the "title" extra of the
        // product screen it opens.
        String title = ((JSONObject) results.adapter.items.get(0)).optString("title");
        assertEquals(title, ((TextView) card.findViewById(R.id.name_view)).getText().toString());
        assertEquals(title, clickAndGetStarted(card).getStringExtra("title"));
    }

    @Test
    public void aSearchWithNoResultsSaysSo() {
        // Opens results directly with a query expected to match nothing; the message quotes the
        // query and offers no retry.
        ProductsActivity results = ProductsTest.open(new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class).putExtra("q", "зззз"));
        assertMessage(results.getStateView(), "Ничего не нашлось по запросу «зззз».\nПопробуйте марку и модель или артикул.", false);
    }
}
