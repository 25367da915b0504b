package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.fenmefen.app.OrderActivity;

/** Loads the order again: on pull to refresh, and when the payment page comes back. */
public final class RefreshHandler implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<Object> {
    public final OrderActivity activity;

    public RefreshHandler(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadOrder();
    }

    @Override
    public void onActivityResult(Object result) {
        activity.loadOrder();
    }
}
