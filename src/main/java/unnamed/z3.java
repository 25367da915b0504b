package unnamed;

/** Socket adapter for the sockets of socketClass. */
public final class z3 implements ui0 {
    public final Class<?> socketClass;

    public z3(Class<?> socketClass) {
        this.socketClass = socketClass;
    }
}
