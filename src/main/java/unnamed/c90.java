package unnamed;

/** The declarations of a class. */
public final class c90 implements of {
    public final Class<?> type;

    public c90(Class<?> type) {
        this.type = type;
    }
}
