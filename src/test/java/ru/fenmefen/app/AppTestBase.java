package ru.fenmefen.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopapi.ShopApiStub;

/**
 * Base of the app's tests: one stand-in shop server (stubs/shop-api) on 127.0.0.1 per test
 * sandbox, with the app's API, version, chat and site URLs pointed at it.
 */
public abstract class AppTestBase {
    protected static final ShopApiStub stub;

    static {
        try {
            stub = ShopApiStub.start(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        String base = "http://127.0.0.1:" + stub.port();
        System.setProperty("porog.api.url", base + "/api/app/");
        System.setProperty("porog.version.url", base + "/app/version.json");
        System.setProperty("porog.chat.url", base + "/chat/messages");
        System.setProperty("porog.site.url", base);
    }

    /** Runs the main looper until done (the app's requests finish on other threads), at most 10 s. */
    protected static void idleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Views under root, depth first, whose class is type and, for a text view, whose text is text. */
    protected static <T extends View> List<T> all(View root, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }

    /** The first view under root showing text. */
    protected static TextView find(View root, String text) {
        List<TextView> found = all(root, TextView.class, text);
        return found.isEmpty() ? null : found.get(0);
    }
}
