package unnamed;

import android.widget.ImageView;

import androidx.lifecycle.LifecycleObserver;

/** The ImageView an image request loads into. */
public final class ImageViewTarget implements LifecycleObserver {
    public final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }
}
