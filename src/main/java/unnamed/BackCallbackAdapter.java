package unnamed;

import android.window.OnBackInvokedCallback;

/** Passes the platform's back callbacks to listener; kind 0 is the only kind. */
public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final int kind;
    public final BackPressListener listener;

    public BackCallbackAdapter(int kind, BackPressListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onBackInvoked() {
        listener.onBackPressed();
    }
}
