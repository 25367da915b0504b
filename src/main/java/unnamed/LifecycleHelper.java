/*
 * Helps attach lifecycle tracking to a plain Activity: it registers observers only when the
 * activity exposes a `LifecycleRegistry`, and it installs a headless dispatch fragment that
 * reports lifecycle events.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class LifecycleHelper {
    /**
     * Does nothing when the activity is not a LifecycleOwner or its lifecycle is of another type.
     */
    public static void addLifecycleListener(Activity activity, LifecycleObserver listener) {
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).addObserver(listener);
            }
        }
    }

    public static void installLifecycleFragment(Activity activity) {
        // From API 29, activity lifecycle callbacks are registered as well; this happens on every
        // call, because the tag check below only guards the fragment.
        if (Build.VERSION.SDK_INT >= 29) {
            LifecycleDispatchFragment.Callbacks.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new LifecycleDispatchFragment.Callbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup keeps repeated calls from adding a second fragment.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new LifecycleDispatchFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit at once so the fragment is attached before this method returns.
            fragmentManager.executePendingTransactions();
        }
    }
}
