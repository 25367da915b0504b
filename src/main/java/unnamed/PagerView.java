/*
 * Puts one ViewPager2 over the whole frame and forwards adapter, current-item and page-callback
 * calls to it, so callers work with the frame while the child does the paging.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/** A swiping pager of pages: holds AndroidX's ViewPager2 (a final class) and passes calls on. */
public class PagerView extends FrameLayout {
    public final ViewPager2 pager;

    public PagerView(Context context) {
        super(context);
        pager = new ViewPager2(context);
        // Both sizes are -1, MATCH_PARENT, so the pager fills the frame.
        addView(pager, new LayoutParams(-1, -1));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        pager.setAdapter(adapter);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        pager.registerOnPageChangeCallback(callback);
    }
}
