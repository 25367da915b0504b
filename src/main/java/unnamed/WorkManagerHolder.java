package unnamed;

import androidx.work.impl.WorkDatabase;

/** Hands out job ids stored in workDatabase. */
public final class WorkManagerHolder {
    public final WorkDatabase workDatabase;

    public WorkManagerHolder(WorkDatabase workDatabase) {
        this.workDatabase = workDatabase;
    }
}
