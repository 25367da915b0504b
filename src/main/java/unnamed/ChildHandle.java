package unnamed;

/** A child's link to its parent job: told when the child is cancelled with an error. */
public interface ChildHandle {
    /** True if the parent handles the child's cancellation. */
    boolean childCancelled(Throwable cause);
}
