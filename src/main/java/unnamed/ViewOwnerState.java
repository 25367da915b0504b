package unnamed;

/** The state that view owners share. */
public final class ViewOwnerState {
}
