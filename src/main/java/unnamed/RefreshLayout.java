/*
 * Has only a context constructor, so it is built in code; inflating from XML would need an
 * attribute-set constructor.
 */
package unnamed;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull to refresh: AndroidX's SwipeRefreshLayout. */
public class RefreshLayout extends SwipeRefreshLayout {
    public RefreshLayout(Context context) {
        super(context);
    }
}
