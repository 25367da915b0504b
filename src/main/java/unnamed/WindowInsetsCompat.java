/*
 * Wraps platform window insets in an implementation picked by API level at construction, and
 * answers inset queries, equality and hashing through it. When the view is attached,
 * toWindowInsetsCompat also records the root insets and the root view.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

import androidx.core.graphics.Insets;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.ViewCompat;

public final class WindowInsetsCompat {
    public static WindowInsetsCompat CONSUMED;

    public final WindowInsetsImpl impl;

    static {
        // The shared consumed instance comes from the API 30 implementation on Android 11 and
        // later, and from the base implementation class otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CONSUMED = WindowInsetsImpl30.CONSUMED;
        } else {
            CONSUMED = WindowInsetsImpl.CONSUMED;
        }
    }

    public WindowInsetsCompat(final WindowInsets insets) {
        // The checks run newest first, so a device on API 29 gets the 29 implementation and
        // anything below API 28 falls back to the base one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            impl = new WindowInsetsImpl30(this, insets);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            impl = new WindowInsetsImpl29(this, insets);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            impl = new WindowInsetsImpl28(this, insets);
        } else {
            impl = new WindowInsetsImplBase(this, insets);
        }
    }

    public WindowInsetsCompat() {
        impl = new WindowInsetsImpl(this);
    }

    // Shrinks each side by the given amount, never below zero
    public static Insets subtractInsets(final Insets insets, final int leftInset, final int topInset,
            final int rightInset, final int bottomInset) {
        // Insets (10, 20, 0, 5) minus (4, 30, 2, 0) give (6, 0, 0, 5), with the top clamped at
        // zero; if no side changes, the same Insets object is returned.
        final var left = Math.max(0, insets.left - leftInset);
        final var top = Math.max(0, insets.top - topInset);
        final var right = Math.max(0, insets.right - rightInset);
        final var bottom = Math.max(0, insets.bottom - bottomInset);
        return (left == insets.left && top == insets.top && right == insets.right && bottom == insets.bottom)
                ? insets
                : Insets.of(left, top, right, bottom);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(final WindowInsets insets, final View view) {
        // A null platform insets object throws NullPointerException here, before anything is
        // built.
        final var result = new WindowInsetsCompat(Objects.requireNonNull(insets));

        // Root insets and the root view are only available once the view is attached, so a
        // detached or null view leaves them unset.
        if (view != null && ViewCompat.isAttachedToWindow(view)) {
            result.impl.setRootInsets(ViewCompatInsets.getRootWindowInsets(view));
            result.impl.setRootView(view.getRootView());
        }

        return result;
    }

    public final int getSystemWindowInsetBottom() {
        return impl.getSystemWindowInsets().bottom;
    }

    public final int getSystemWindowInsetLeft() {
        return impl.getSystemWindowInsets().left;
    }

    public final int getSystemWindowInsetRight() {
        return impl.getSystemWindowInsets().right;
    }

    public final WindowInsets toWindowInsets() {
        if (impl instanceof WindowInsetsImplWrapped) {
            // Only implementations that wrap platform insets can hand them back; every other
            // implementation yields null.
            return ((WindowInsetsImplWrapped) impl).platformInsets;
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WindowInsetsCompat)) {
            return false;
        }
        final var other = (WindowInsetsCompat) o;
        return ObjectsCompat.equals(this.impl, other.impl);
    }

    @Override
    public final int hashCode() {
        return impl == null ? 0 : impl.hashCode();
    }
}
