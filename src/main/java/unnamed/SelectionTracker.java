/*
 * Keeps the set of checked child ids for a group of checkable views and enforces single-selection
 * and keep-one rules. check adds an id and, in single-selection mode, unchecks the view mapped to
 * the previous id; uncheck removes an id unless keepLast protects the last one; notifyListener
 * forwards a change to the group's listener. The methods cast childMap to HashMap and checkedIds
 * to HashSet, so they work only on an instance built by the no-argument constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class SelectionTracker {
    public Object listener;
    public final Object childMap;
    public final Serializable checkedIds;
    public boolean singleSelection;
    public boolean requireSelection;

    public SelectionTracker(Context context, String clickForTranslation, DatabaseFiles listener, boolean singleSelection, boolean requireSelection) {
        context.getClass();
        listener.getClass();

        this.childMap = context;
        this.checkedIds = clickForTranslation;
        this.listener = listener;
        this.singleSelection = singleSelection;
        this.requireSelection = requireSelection;
    }

    public SelectionTracker() {
        this.childMap = new HashMap();
        this.checkedIds = new HashSet();
    }

    public final ArrayList findCheckedIds(ViewGroup child) {
        HashSet<Integer> checkedIds = new HashSet<>((HashSet) this.checkedIds);
        ArrayList childsWithIds = new ArrayList();

        // Only direct children are scanned, so nested checkable views are not found; ids come back
        // in child order.
        for(int i = 0; i < child.getChildCount(); ++i) {
            View childView = child.getChildAt(i);
            if (childView instanceof CheckableItem && checkedIds.contains(childView.getId())) {
                childsWithIds.add(childView.getId());
            }
        }

        return childsWithIds;
    }

    public final void notifyListener() {
        CheckedStateForwarder listener = (CheckedStateForwarder) this.listener;
        if (listener != null) {
            new HashSet<>((HashSet) this.checkedIds);
            CheckableGroupLayout group = listener.group;
            CheckedStateListener onCheckedChangeListener = group.onCheckedChangeListener;
            if (onCheckedChangeListener != null) {
                group.checkableGroup.findCheckedIds(group);
                // The listener hears about a change only in single-selection mode, with the
                // group's checked chip id.
                if (group.checkableGroup.singleSelection) {
                    onCheckedChangeListener.onCheckedChanged(group, group.getCheckedChipId());
                }
            }
        }

    }

    public final int getCheckedId() {
        HashSet<Integer> checkedIds = (HashSet<Integer>) this.checkedIds;
        // Returns -1 when selection is multiple or nothing is checked; otherwise whichever id the
        // set's iterator yields first.
        return singleSelection && !checkedIds.isEmpty() ? (Integer) checkedIds.iterator().next() : -1;
    }

    public final boolean uncheck(CheckableItem child, boolean keepLast) {
        int viewId = child.getId();
        HashSet<Integer> checkedIds = (HashSet<Integer>) this.checkedIds;
        if (!checkedIds.contains(viewId)) {
            return false;
        } else if (keepLast && checkedIds.size() == 1 && checkedIds.contains(viewId)) {
            child.setChecked(true);
            return false;
        } else {
            boolean removed = checkedIds.remove(viewId);
            if (child.isChecked()) {
                child.setChecked(false);
            }
            return removed;
        }
    }

    public final boolean check(CheckableItem child) {
        int childId = child.getId();
        HashSet<Integer> checkedIds = (HashSet<Integer>) this.checkedIds;
        if (checkedIds.contains(childId)) {
            return false;
        } else {
            // Example: single selection with {5} checked, checking 7 looks up the view for 5,
            // unchecks it, then adds 7 to give {7}; in multiple mode the lookup key is -1, so
            // earlier ids stay checked unless a view is stored under -1.
            CheckableItem storedView = (CheckableItem) ((HashMap) this.childMap).get(getCheckedId());

            if (storedView != null) {
                uncheck(storedView, false);
            }

            boolean added = checkedIds.add(childId);
            if (!child.isChecked()) {
                child.setChecked(true);
            }

            return added;
        }
    }
}
