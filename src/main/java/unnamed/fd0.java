package unnamed;

/** A layout of n by o pixels; B, C, D and E are its bottom, left, right and top padding. */
public abstract class fd0 {
    public int n;
    public int o;

    public abstract int B();

    public abstract int C();

    public abstract int D();

    public abstract int E();
}
