package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.List;

import kotlin.Unit;

/**
 * Fills a page of the product's photo carousel: the photo at the page's URL, and a click that
 * opens the viewer on all the photos at this one.
 */
public final class PhotoSource implements ViewBinder {
    public final Context context;
    public final List urls;

    public PhotoSource(Context context, List urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public final Object bind(Object view, Object item, Serializable position) {
        ImageView image = (ImageView) view;
        AppUtils.loadImage(image, (String) item);
        image.setOnClickListener(new PhotoClickListener(this.context, this.urls, (Integer) position, 0));
        return Unit.INSTANCE;
    }
}
