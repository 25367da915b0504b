package unnamed;

/** A job started in a context; onError decides whether it handled a failure. */
public abstract class CoroutineBase {
    /** The job's context. */
    public final JobContext kind;
    public final boolean active;

    public CoroutineBase(JobContext parentContext, boolean active) {
        this.kind = parentContext;
        this.active = active;
    }

    public abstract boolean onError(Throwable error);
}
