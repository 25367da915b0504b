package unnamed;

import android.content.Context;

/**
 * An image request: data (the picture's URL) into target, with a fade. build() gives the request
 * that the image loader's enqueue runs.
 */
public final class ImageRequestBuilder {
    public final Context context;
    public Object data;
    public ImageViewTarget target;
    public Object resolvedLifecycle;
    public Object resolvedSizeResolver;
    public Object resolvedScale;
    public FadeTransitionFactory transitionFactory;

    public ImageRequestBuilder(Context context) {
        this.context = context;
    }

    public ImageRequestBuilder build() {
        return this;
    }

    /** Loads the picture into the target, fading it in when a transition is set. */
    public void execute() {
        if (target == null || data == null) return;
        if (transitionFactory != null) {
            target.view.setAlpha(0f);
            target.view.animate().alpha(1f).setDuration(transitionFactory.durationMillis).start();
        }
        AppUtils.loadImage(target.view, String.valueOf(data));
    }
}
