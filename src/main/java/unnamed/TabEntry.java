package unnamed;

import android.util.Pair;

/** A tab's menu item id and its screen. */
public final class TabEntry extends Pair<Object, Object> {
    public TabEntry(Object id, Object tab) {
        super(id, tab);
    }
}
