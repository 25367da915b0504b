package unnamed;

import androidx.work.WorkInfo;

import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * Adds nothing to WorkStatus; the id, state and tag set pass straight through.
 */
public final class CollectionState extends WorkStatus {
    public CollectionState(UUID uuid, WorkInfo.State state, LinkedHashSet tags) {
        super(uuid, state, tags);
    }
}
