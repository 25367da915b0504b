package unnamed;

/** The memory cache: c is where evicted images go. */
public final class e6 {
    public final Object c;

    public e6(Object c) {
        this.c = c;
    }
}
