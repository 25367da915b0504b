package unnamed;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

/** Layout params of a list item; b holds the item's decoration insets. */
public final class gd0 extends RecyclerView.LayoutParams {
    public final Rect b = new Rect();

    public gd0(int width, int height) {
        super(width, height);
    }
}
