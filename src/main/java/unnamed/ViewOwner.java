package unnamed;

/** Owns views watched by WeakViewListener; state is the owners' shared state. */
public final class ViewOwner {
    public static ViewOwnerState state;
}
