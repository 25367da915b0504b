package unnamed;

/** Passes the checked state of group's children on. */
public final class CheckedStateForwarder {
    public final CheckableGroupLayout group;

    public CheckedStateForwarder(CheckableGroupLayout group) {
        this.group = group;
    }
}
