package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/** A view's padding as it was built (start, top, end, bottom), to which insets are added. */
public final class InitialPadding {
    public int start;
    public int top;
    public int end;
    public int bottom;

    public InitialPadding() {
    }

    public InitialPadding(InitialPadding other) {
        start = other.start;
        top = other.top;
        end = other.end;
        bottom = other.bottom;
    }

    public void applyToView(View view) {
        ViewCompat.setPaddingRelative(view, start, top, end, bottom);
    }
}
