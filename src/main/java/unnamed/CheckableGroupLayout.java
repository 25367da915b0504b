package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/** A row of checkable children whose checked ids checkableGroup keeps. */
public class CheckableGroupLayout extends LinearLayout {
    public final SelectionTracker checkableGroup = new SelectionTracker();
    public CheckedStateListener onCheckedChangeListener;

    public CheckableGroupLayout(Context context) {
        super(context);
    }

    /** The checked child's id in single selection, else -1. */
    public int getCheckedChipId() {
        return checkableGroup.getCheckedId();
    }
}
