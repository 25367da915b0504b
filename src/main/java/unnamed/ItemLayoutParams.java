package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** A list item's layout params: RecyclerView's. */
public class ItemLayoutParams extends RecyclerView.LayoutParams {
    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
