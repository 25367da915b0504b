package unnamed;

import android.os.Handler;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Moves the banner carousel on to the next banner (after the last, back to the first) every
 * PERIOD ms; a touch since the last run skips one move.
 */
public final class AutoScrollTask implements Runnable {
    public static final long PERIOD = 5000L;
    public final Ref.ObjectRef<List> banners;
    public final Ref.BooleanRef touched;
    public final ViewPager2 pager;
    public final Handler handler;

    public AutoScrollTask(Ref.ObjectRef<List> banners, Ref.BooleanRef touched, ViewPager2 pager, Handler handler) {
        this.banners = banners;
        this.touched = touched;
        this.pager = pager;
        this.handler = handler;
    }

    @Override
    public void run() {
        int count = banners.element.size();
        if (touched.element) {
            touched.element = false;
        } else if (count > 1) {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
        }
        handler.postDelayed(this, PERIOD);
    }
}
