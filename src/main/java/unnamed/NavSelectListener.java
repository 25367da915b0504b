/*
 * Handles a pick in the bottom bar by looking up the Tab stored in the activity's tabs map under
 * the item's id.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.navigation.NavigationBarView;

import ru.fenmefen.app.MainActivity;

/** A tab picked in the navigation bar: its screen shows, the others hide, the title follows. */
public final class NavSelectListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public NavSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Tab selected = activity.tabs.get(item.getItemId());
        // Returning false for an id with no tab tells the bar not to show that item as selected.
        if (selected == null) {
            return false;
        }
        // Every tab is set, the selected one included, so exactly one tab view shows.
        for (Tab tab : activity.tabs.values()) {
            tab.getView().setVisibility(tab == selected ? View.VISIBLE : View.GONE);
        }
        // selectedTab and the title are updated before the tab's onShow runs.
        activity.selectedTab = item.getItemId();
        activity.toolbar.setTitle(selected.getTitle());
        selected.onShow();
        return true;
    }
}
