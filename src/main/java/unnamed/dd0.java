package unnamed;

import android.view.View;

public final class dd0 {
    public final int orientation;
    public final fd0 layoutManager;

    public dd0(fd0 layoutManager, int orientation) {
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    /**
     * Orientation 0 measures along x. Any other value measures along y.
     */
    public final int getEndWithMargin(View view) {
        switch (this.orientation) {
            case 0: {
                gd0 params = (gd0) view.getLayoutParams();
                // Adds the b inset and the margin to the edge. Example: right 100, inset 4, margin
                // 8 gives 112.
                int right = view.getRight() + ((gd0) view.getLayoutParams()).b.right;

                return right + params.rightMargin;
            }
            default: {
                gd0 params = (gd0) view.getLayoutParams();
                int bottom = view.getBottom() + ((gd0) view.getLayoutParams()).b.bottom;

                return bottom + params.bottomMargin;
            }
        }
    }

    public final int getStartWithMargin(View view) {
        switch (this.orientation) {
            case 0: {
                gd0 params = (gd0) view.getLayoutParams();
                // Mirrors the end case: the inset and margin are subtracted, so top 50, inset 2,
                // margin 6 gives 42.
                int left = view.getLeft() - ((gd0) view.getLayoutParams()).b.left;

                return left - params.leftMargin;
            }
            default: {
                gd0 params = (gd0) view.getLayoutParams();
                int top = view.getTop() - ((gd0) view.getLayoutParams()).b.top;

                return top - params.topMargin;
            }
        }
    }

    public final int getTotalSpace() {
        switch (this.orientation) {
            case 0: {
                fd0 manager = this.layoutManager;
                int space = manager.n - manager.D();

                return space;
            }
            default: {
                fd0 manager = this.layoutManager;
                int space = manager.o - manager.B();

                return space;
            }
        }
    }

    public final int getStartPadding() {
        switch (this.orientation) {
            case 0: {
                fd0 manager = this.layoutManager;
                int padding = manager.C();

                return padding;
            }
            default: {
                fd0 manager = this.layoutManager;
                int padding = manager.E();

                return padding;
            }
        }
    }
}
