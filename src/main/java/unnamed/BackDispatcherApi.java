package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/** The platform back dispatcher's calls, from API 33. */
public final class BackDispatcherApi {
    private BackDispatcherApi() {
    }

    public static void register(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    /** The callback a register call returned as its token. */
    public static OnBackInvokedCallback toCallback(Object token) {
        return (OnBackInvokedCallback) token;
    }
}
