package unnamed;

import android.os.Handler;
import android.view.View;

/** Runs the banner auto-scroll while the header is attached and stops it when it is detached. */
public final class AutoScrollAttachListener implements View.OnAttachStateChangeListener {
    public final Handler handler;
    public final AutoScrollTask task;

    public AutoScrollAttachListener(Handler handler, AutoScrollTask task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        handler.removeCallbacks(task);
        handler.postDelayed(task, AutoScrollTask.PERIOD);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        handler.removeCallbacks(task);
    }
}
