package unnamed;

import android.widget.Checkable;

/** A checkable child of a group, known by its view id. */
public interface CheckableItem extends Checkable {
    int getId();
}
