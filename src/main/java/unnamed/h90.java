package unnamed;

/** Two values: b first, c second. */
public final class h90 {
    public final Object b;
    public final Object c;

    public h90(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
