package unnamed;

/** Listens for a group's checked children changing. */
public interface CheckedStateListener {
}
