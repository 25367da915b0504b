package unnamed;

/** Listens for a group's checked children changing. */
public interface CheckedStateListener {
    void onCheckedChanged(CheckableGroupLayout group, int checkedId);
}
