package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ru.fenmefen.app.PorogApp;

/**
 * Counts the started activities in PorogApp.activityCount. While the app is in front, the
 * startup task (CoroutineTask kind 10) runs as backgroundJob; it is cancelled when the last
 * activity stops.
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final PorogApp app;

    public ActivityCallbacks(PorogApp app) {
        this.app = app;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (app.activityCount++ == 0) {
            app.backgroundJob = CoroutineHelper.launch(app.appScope, null, new CoroutineTask(10, app, null), 3);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--app.activityCount == 0 && app.backgroundJob != null) {
            app.backgroundJob.cancel(null);
            app.backgroundJob = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
