package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** The catalog's list: AndroidX's RecyclerView. */
public class AppRecyclerView extends RecyclerView {
    public AppRecyclerView(Context context) {
        super(context);
    }
}
