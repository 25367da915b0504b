package unnamed;

/** The wrapper of the open connection, once made. */
public final class ConnectionHolder {
    public Object value;
}
