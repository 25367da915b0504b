package unnamed;

import androidx.work.WorkInfo;

import java.util.Set;
import java.util.UUID;

/** A piece of work: its id, state and tags. */
public class WorkStatus {
    public final UUID id;
    public final WorkInfo.State state;
    public final Set<String> tags;

    public WorkStatus(UUID id, WorkInfo.State state, Set<String> tags) {
        this.id = id;
        this.state = state;
        this.tags = tags;
    }
}
