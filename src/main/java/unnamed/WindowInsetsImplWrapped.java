/*
 * Backs a WindowInsetsCompat with a platform WindowInsets and reads the system-window insets from
 * it. Equality and hash come only from those platform insets.
 */
package unnamed;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

import java.util.Objects;

/** Insets read from the platform's; equal when the platform insets are. */
public class WindowInsetsImplWrapped extends WindowInsetsImpl {
    public final WindowInsets platformInsets;

    public WindowInsetsImplWrapped(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    @Override
    public Insets getSystemWindowInsets() {
        // The four per-side getters are passed in left, top, right, bottom order, which is the
        // order Insets.of takes.
        return Insets.of(platformInsets.getSystemWindowInsetLeft(), platformInsets.getSystemWindowInsetTop(),
                platformInsets.getSystemWindowInsetRight(), platformInsets.getSystemWindowInsetBottom());
    }

    @Override
    public boolean equals(Object o) {
        // The host is not compared. Two wrappers that both hold null insets are equal, because
        // Objects.equals treats two nulls as equal.
        return o instanceof WindowInsetsImplWrapped && Objects.equals(platformInsets, ((WindowInsetsImplWrapped) o).platformInsets);
    }

    @Override
    public int hashCode() {
        // Matches equals: Objects.hashCode gives 0 for null insets.
        return Objects.hashCode(platformInsets);
    }
}
