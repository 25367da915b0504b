package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

/**
 * Follows the photo pager: the counter reads "page / count", and the thumbnail of the page, if
 * there is a strip and a tile for it, gets the selected stroke.
 */
public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final TextView counter;
    public final List urls;
    public final ViewGroup thumbStrip;

    public PageChangeListener(TextView counter, List urls, ViewGroup thumbStrip) {
        this.counter = counter;
        this.urls = urls;
        this.thumbStrip = thumbStrip;
    }

    @Override
    public void onPageSelected(int position) {
        this.counter.setText((position + 1) + " / " + this.urls.size());
        ViewGroup strip = this.thumbStrip;
        if (strip == null) {
            return;
        }
        // The same strokes as the tiles get when they are built: selected red 2 dp, else grey 1 dp.
        for (int i = 0; i < strip.getChildCount(); i++) {
            MaterialCardView tile = (MaterialCardView) strip.getChildAt(i);
            tile.setStrokeColor(i == position ? -2030080 : -1644826);
            tile.setStrokeWidth(AppUtils.viewDp(tile, i == position ? 2 : 1));
        }
    }
}
