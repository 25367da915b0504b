/*
 * Reads the stored next JobScheduler id from the work database and returns it, resetting the
 * stored value when it falls outside 0..maxId.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao_Impl;

import java.util.concurrent.Callable;

public final class JobSchedulerIdCallable implements Callable {
    public final WorkManagerHolder owner;
    public final int maxId;

    public JobSchedulerIdCallable(final WorkManagerHolder owner, final int maxId) {
        this.owner = owner;
        this.maxId = maxId;
    }

    @Override
    public final Object call() {
        final WorkDatabase workDatabase = owner.workDatabase;

        int nextId = CommonUtils.getPreferenceInt(workDatabase, "next_job_scheduler_id");
        // With maxId 100 and a stored 101, the preference is rewritten to 1 and 0 is returned; a
        // stored 5 is returned unchanged with no write.
        if (nextId < 0 || nextId > maxId) {
            final var preferenceDao = workDatabase.preferenceDao();
            ((PreferenceDao_Impl) preferenceDao).insertPreference(new Preference("next_job_scheduler_id", 1L));
            nextId = 0;
        }

        return nextId;
    }
}
