package unnamed;

import android.view.View;

/**
 * A thumbnail under the product photos: moves the carousel to its page.
 */
public final class ThumbnailClickListener implements View.OnClickListener {
    public final ImageCarousel carousel;
    public final int index;

    public ThumbnailClickListener(ImageCarousel carousel, int index) {
        this.carousel = carousel;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.carousel.setCurrentItem(this.index, true);
    }
}
