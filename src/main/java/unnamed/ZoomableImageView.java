package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** A photo of the photo viewer, shown whole. */
public final class ZoomableImageView extends ImageView {
    public ZoomableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
