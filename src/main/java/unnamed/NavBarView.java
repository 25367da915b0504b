/*
 * Bottom navigation bar built on Material's NavigationBarView with a fixed style attribute and
 * style, using a BottomNavigationMenuView for its items and reporting a limit of five items.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.google.android.material.navigation.NavigationBarView;

import ru.fenmefen.app.MainActivity;
import ru.fenmefen.app.R;

public final class NavBarView extends NavigationBarView {
    @Override
    public int getMaxItemCount() {
        return 5;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int suggestedMinimumHeight = getSuggestedMinimumHeight();
        // Unless the height is exact, cap it at the minimum height plus vertical padding
        if (View.MeasureSpec.getMode(heightMeasureSpec) != 1073741824 && suggestedMinimumHeight > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(View.MeasureSpec.getSize(heightMeasureSpec), getPaddingBottom() + getPaddingTop() + suggestedMinimumHeight), 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) getMenuView();
        // The presenter refreshes the menu only when the setting actually changes.
        if (menuView.isItemHorizontalTranslationEnabled() != enabled) {
            menuView.setItemHorizontalTranslationEnabled(enabled);
            getPresenter().updateMenuView(false);
        }
    }

    /**
     * Kept for older callers; both deprecated setters forward to the current listener setters.
     */
    @Deprecated
    public void setOnNavigationItemReselectedListener(OnItemReselectedListener listener) {
        setOnItemReselectedListener(listener);
    }

    @Deprecated
    public void setOnNavigationItemSelectedListener(OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener);
    }

    public NavBarView(MainActivity activity) {
        super(activity, null, R.attr.bottomNavigationStyle, R.style.Widget_Porog_BottomNavigation);
    }

    @Override
    protected NavigationBarMenuView createNavigationBarMenuView(Context context) {
        return new BottomNavigationMenuView(context);
    }
}
