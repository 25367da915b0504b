package unnamed;

/** A cached image a, its extras b and its size c. */
public final class oc0 {
    public final Object a;
    public final Object b;
    public final int c;

    public oc0(Object a, Object b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
