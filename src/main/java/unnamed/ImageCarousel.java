package unnamed;

import android.content.Context;

/** The product page's photo carousel: a PagerView. */
public class ImageCarousel extends PagerView {
    public ImageCarousel(Context context) {
        super(context);
    }
}
