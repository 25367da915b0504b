package unnamed;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Ref;

/** Raises the flag on every touch, leaving the touch to the view; the banner auto-scroll reads it. */
public final class FlagTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Ref.BooleanRef flag;

    public FlagTouchListener(int kind, Ref.BooleanRef flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        flag.element = true;
        return false;
    }
}
