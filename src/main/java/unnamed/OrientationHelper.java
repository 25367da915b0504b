/*
 * Measures item views and the layout manager's usable area along one axis. The edge methods widen
 * a view's bounds outward by its decoration insets and margins from ItemLayoutParams, so callers
 * get the full space an item takes. getStartPadding and getTotalSpace give the start and end of
 * the usable area in the same coordinates as those edges, horizontally in x or vertically in y, as
 * orientation chooses.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class OrientationHelper {
    /**
     * Fixed at construction; only 0 selects the horizontal branches, and 1 or any other value
     * selects the vertical ones.
     */
    public final int orientation;
    public final RecyclerView.LayoutManager layoutManager;

    public OrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    /**
     * Orientation 0 measures along x. Any other value measures along y.
     */
    public final int getEndWithMargin(View view) {
        switch (this.orientation) {
            case 0: {
                // The cast requires the view to carry ItemLayoutParams; any other layout params
                // type throws ClassCastException.
                ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
                // Adds the inset and the margin to the edge. Example: right 100, inset 4, margin
                // 8 gives 112.
                int right = view.getRight() + params.decorInsets.right;

                return right + params.rightMargin;
            }
            default: {
                ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
                int bottom = view.getBottom() + params.decorInsets.bottom;

                return bottom + params.bottomMargin;
            }
        }
    }

    public final int getStartWithMargin(View view) {
        switch (this.orientation) {
            case 0: {
                ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
                // Mirrors the end case: the inset and margin are subtracted, so top 50, inset 2,
                // margin 6 gives 42.
                int left = view.getLeft() - params.decorInsets.left;

                return left - params.leftMargin;
            }
            default: {
                ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();
                int top = view.getTop() - params.decorInsets.top;

                return top - params.topMargin;
            }
        }
    }

    public final int getTotalSpace() {
        switch (this.orientation) {
            case 0: {
                // Gives an end coordinate, not a length: the left padding isn't subtracted, so
                // width 1080 with right padding 24 gives 1056.
                int space = this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();

                return space;
            }
            default: {
                int space = this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();

                return space;
            }
        }
    }

    public final int getStartPadding() {
        switch (this.orientation) {
            case 0: {
                int padding = this.layoutManager.getPaddingLeft();

                return padding;
            }
            default: {
                int padding = this.layoutManager.getPaddingTop();

                return padding;
            }
        }
    }
}
