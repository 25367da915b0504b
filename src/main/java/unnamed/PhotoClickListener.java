package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.fenmefen.app.PhotoActivity;

/**
 * Opens the photo viewer on all the photos, starting at the clicked one. Kind 0 is a product
 * photo in the carousel, kind 1 a review photo; both open the viewer the same way.
 */
public final class PhotoClickListener implements View.OnClickListener {
    public final Context context;
    public final List urls;
    public final int index;
    public final int kind;

    public PhotoClickListener(Context context, List urls, int index, int kind) {
        this.context = context;
        this.urls = urls;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.context.startActivity(new Intent(this.context, PhotoActivity.class)
                .putStringArrayListExtra("urls", new ArrayList<String>(this.urls))
                .putExtra("i", this.index));
    }
}
