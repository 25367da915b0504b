/*
 * Keeps the banner dots in step with a ViewPager2: each page change rebuilds the dot row through
 * HomeHeader.updateDots.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import kotlin.jvm.internal.Ref;

import ru.fenmefen.app.MainActivity;

/** Redraws the banner dots for the banner shown. */
public final class DotsPageCallback extends ViewPager2.OnPageChangeCallback {
    public final Ref.ObjectRef<List> banners;
    public final LinearLayout dots;
    public final MainActivity activity;

    public DotsPageCallback(Ref.ObjectRef<List> banners, LinearLayout dots, MainActivity activity) {
        this.banners = banners;
        this.dots = dots;
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The banner list is read through its Ref on each call, so a list swapped in later sets
        // the dot count; position picks the wide accent dot.
        HomeHeader.updateDots(dots, activity, banners.element.size(), position);
    }
}
