package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/** The banner carousel's page transformer: pages beside the current one shrink and fade a little. */
public final class BannerPageTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        page.setScaleY(1f - 0.08f * offset);
        page.setAlpha(1f - 0.3f * offset);
    }
}
