package unnamed;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

/** A list item's layout params: RecyclerView's, with the item's decoration insets in decorInsets. */
public class ItemLayoutParams extends RecyclerView.LayoutParams {
    public final Rect decorInsets = new Rect();

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
