package unnamed;

import android.content.Context;

/** The app's image loader. */
public final class ImageLoader {
    public final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /** Runs the image request: its picture loads into its target. */
    public void enqueue(ImageRequestBuilder request) {
        request.execute();
    }
}
