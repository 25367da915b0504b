package unnamed;

/** A bound function reference (`receiver::name`) whose call is run(). */
public abstract class BoundFunctionRef {
    public final Object receiver;

    public BoundFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused) {
        this.receiver = receiver;
    }

    public abstract Object run();

    public Object invoke() {
        return run();
    }
}
