/*
 * Small static helpers: null-aware equality, a WorkManager preference read as an int, a set
 * builder passed through, and the list entry animation.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls are equal, and a null never equals a non-null value.
        return a == null ? b == null : a.equals(b);
    }

    /** A stored WorkManager setting, 0 when unset. */
    public static int getPreferenceInt(WorkDatabase database, String key) {
        Long value = database.preferenceDao().getLongValue(key);
        // intValue keeps only the low 32 bits of the stored long.
        return value != null ? value.intValue() : 0;
    }

    /** The set built in builder. */
    public static HashSetBuilder buildSet(HashSetBuilder builder) {
        return builder;
    }

    /** Twin of AppUtils.playEntryAnimation. */
    public static void animateList(RecyclerView list) {
        AppUtils.playEntryAnimation(list);
    }
}
