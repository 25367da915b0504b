package unnamed;

/** Passes the checked state of group's children on. */
public final class CheckedStateForwarder implements CheckedStateListener {
    public final CheckableGroupLayout group;

    public CheckedStateForwarder(CheckableGroupLayout group) {
        this.group = group;
    }
}
