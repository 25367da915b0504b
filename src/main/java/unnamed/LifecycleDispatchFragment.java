/*
 * dispatch hands a lifecycle event to an activity's LifecycleRegistry. It does nothing when the
 * activity is not a LifecycleOwner or when its lifecycle is another kind of Lifecycle. Callbacks
 * turns each activity callback into its matching event: created, started, resumed, paused, stopped
 * and destroyed. Saving instance state has no matching event and is ignored.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Marks an activity whose lifecycle events are reported to its LifecycleRegistry; from API 29 the
 * Callbacks registered with it report them.
 */
public final class LifecycleDispatchFragment extends Fragment {
    /**
     * Both instanceof checks make a plain Activity, or one with a custom Lifecycle, a silent no-op
     * rather than a ClassCastException.
     */
    static void dispatch(Activity activity, Lifecycle.Event event) {
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    public static final class Callbacks implements Application.ActivityLifecycleCallbacks {
        public static final Companion Companion = new Companion();

        public static final class Companion {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            dispatch(activity, Lifecycle.Event.ON_CREATE);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            dispatch(activity, Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            dispatch(activity, Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            dispatch(activity, Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            dispatch(activity, Lifecycle.Event.ON_STOP);
        }

        /**
         * No Lifecycle.Event matches saving state, so nothing is dispatched.
         */
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            dispatch(activity, Lifecycle.Event.ON_DESTROY);
        }
    }
}
