/*
 * Robolectric tests for MainActivity's frame: the toolbar holding the logo, a bottom navigation
 * with four tabs, the "tab" extra at start and on a new Intent, back navigation, the periodic
 * order check and the cart badge. assertShown checks that the chosen tab is selected in both the
 * activity and the navigation, that only its view is visible and that the toolbar shows its title.
 * Tests start the activity with or without a "tab" extra and then drive it through the navigation,
 * the back dispatcher, a new Intent or the cart store.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.android.material.badge.BadgeDrawable;

import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.PrefsRepository;

/** J18: the main screen's frame, its tabs, the "tab" extra, back and the cart badge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    private static ActivityController<MainActivity> start(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With a null tab the Intent carries no "tab" extra, which is the default start.
        return Robolectric.buildActivity(MainActivity.class, tab == null ? intent : intent.putExtra("tab", tab)).setup();
    }

    private static void assertShown(MainActivity activity, int tabId) {
        assertEquals(tabId, activity.selectedTab);
        assertEquals(tabId, activity.getNav().getSelectedItemId());
        // Checks every tab: the selected one VISIBLE, all others GONE.
        for (int id : activity.tabs.keySet()) {
            assertEquals(id == tabId ? View.VISIBLE : View.GONE, activity.tabs.get(id).getView().getVisibility());
        }
        assertEquals(activity.tabs.get(tabId).getTitle(), activity.toolbar.getTitle());
    }

    @Test
    public void startsIntoTheCatalogWithToolbarLogoAndFourTabs() {
        MainActivity activity = start(null).get();
        assertSame(activity.toolbar, activity.logo.getParent());
        Menu menu = activity.getNav().getMenu();
        assertEquals(4, menu.size());
        String[] titles = {"Каталог", "Корзина", "Заказы", "Контакты"};
        int[] ids = {R.id.tab_brands, R.id.tab_cart, R.id.tab_orders, R.id.tab_account};
        // Order matters: catalog, cart, orders, contacts, each title paired with its menu item id.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            assertEquals(ids[i], menu.getItem(i).getItemId());
        }
        assertShown(activity, R.id.tab_brands);

        // Selecting through the navigation must switch the shown tab and the toolbar title.
        activity.getNav().setSelectedItemId(R.id.tab_account);
        assertShown(activity, R.id.tab_account);
    }

    @Test
    public void tabExtraOpensTheCartOnStartAndTheOrdersOnANewIntent() {
        ActivityController<MainActivity> controller = start("cart");
        MainActivity activity = controller.get();
        assertShown(activity, R.id.tab_cart);

        // A new Intent with "tab"="orders" switches tabs and replaces the activity's Intent.
        controller.newIntent(new Intent().putExtra("tab", "orders"));
        assertShown(activity, R.id.tab_orders);
        assertEquals("orders", activity.getIntent().getStringExtra("tab"));

        // "account" is not accepted as a tab extra here: the orders tab stays shown.
        controller.newIntent(new Intent().putExtra("tab", "account"));
        assertShown(activity, R.id.tab_orders);
    }

    @Test
    public void backLeadsFromAnotherTabToTheCatalogAndFromTheCatalogOut() {
        MainActivity activity = start("orders").get();
        // Back from another tab returns to the catalog without finishing; back on the catalog
        // finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertShown(activity, R.id.tab_brands);
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderCheckIsQueuedOnceEveryFifteenMinutesOnANetwork() throws Exception {
        // Two starts must still leave a single unique work named "order_check".
        start(null);
        start(null);
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("order_check").get();
        assertEquals(1, work.size());
        String id = work.get(0).getId().toString();
        // The WorkSpec is read on another thread because Room refuses database queries on the main
        // thread by default.
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
                .getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        assertEquals(OrderWorker.class.getName(), spec.workerClassName);
        // 900000 ms is 15 minutes, with a connected network as the constraint.
        assertEquals(900000L, spec.intervalDuration);
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());
    }

    @Test
    public void cartBadgeFollowsTheCartAndHidesAtZero() throws Exception {
        MainActivity activity = start(null).get();
        BadgeDrawable badge = activity.getNav().getBadge(R.id.tab_cart);
        // An empty cart keeps the badge hidden.
        assertFalse(badge.isVisible());

        // No refresh is called between the cart change and the check, so the badge must update by
        // itself; one line with qty 2 shows the number 2.
        PrefsRepository.track(new JSONObject().put("product_id", 7).put("variant_id", JSONObject.NULL).put("qty", 2).put("price", 900.0));
        assertTrue(badge.isVisible());
        assertEquals(2, badge.getNumber());

        // Setting the quantity to 0 empties the cart and hides the badge again.
        PrefsRepository.setQuantity(7, null, 0);
        assertFalse(badge.isVisible());
    }
}
