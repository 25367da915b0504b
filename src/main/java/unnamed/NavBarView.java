package unnamed;

import android.view.View;

import ru.fenmefen.app.MainActivity;

/**
 * Only EXACTLY height specs pass through unchanged; any other spec is turned into an EXACTLY spec
 * no taller than the minimum height plus padding.
 */
public final class NavBarView extends t50 {
    @Override
    public int getMaxItemCount() {
        return 5;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int suggestedMinimumHeight = getSuggestedMinimumHeight();
        // Unless the height is exact, cap it at the minimum height plus vertical padding
        if (View.MeasureSpec.getMode(heightMeasureSpec) != 1073741824 && suggestedMinimumHeight > 0) {
            // 1073741824 is MeasureSpec.EXACTLY. Example: an AT_MOST 200 spec with minimum height
            // 56 and padding 8+8 becomes EXACTLY 72.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(View.MeasureSpec.getSize(heightMeasureSpec), getPaddingBottom() + getPaddingTop() + suggestedMinimumHeight), 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        ja menuView = (ja) getMenuView();
        if (menuView.M != enabled) {
            menuView.setItemHorizontalTranslationEnabled(enabled);
            getPresenter().j(false);
        }
    }

    /**
     * Deprecated aliases; each forwards to the item-based setter.
     */
    @Deprecated
    public void setOnNavigationItemReselectedListener(ka listener) {
        setOnItemReselectedListener(listener);
    }

    @Deprecated
    public void setOnNavigationItemSelectedListener(la listener) {
        setOnItemSelectedListener(listener);
    }

    public NavBarView(MainActivity activity) {
        super(activity);
    }
}
