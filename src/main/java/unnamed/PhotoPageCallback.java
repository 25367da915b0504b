package unnamed;

import android.widget.TextView;

import java.util.List;

/**
 * The photo viewer's counter: "page / count", following the pager. No thumbnail strip.
 */
public final class PhotoPageCallback extends PageChangeListener {
    public PhotoPageCallback(TextView counter, List photos) {
        super(counter, photos, null);
    }
}
