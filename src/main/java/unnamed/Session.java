package unnamed;

/** An image view's current load, if any. */
public final class Session {
    public Subscription subscription;
}
