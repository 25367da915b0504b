/*
 * Static helpers over Android's OnBackInvokedDispatcher: fetch the activity's dispatcher, register
 * a listener wrapped in a BackCallbackAdapter, and unregister it later.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackDispatchCompat {

    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    /**
     * The returned adapter is the token that must be passed to unregisterBackCallback to remove
     * this registration.
     */
    public static OnBackInvokedCallback registerBackCallback(Object dispatcher,
                                         BackPressListener listener) {
        Objects.requireNonNull(listener);
        BackCallbackAdapter adapter = new BackCallbackAdapter(0, listener);
        BackDispatcherApi.register((OnBackInvokedDispatcher) dispatcher, adapter);
        return adapter;
    }

    public static void unregisterBackCallback(Object dispatcher, Object token) {
        // The token is converted back into the callback that was registered, so that the
        // dispatcher can match and remove it.
        OnBackInvokedCallback callback = BackDispatcherApi.toCallback(token);
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(callback);
    }
}
