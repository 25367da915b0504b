package unnamed;

/** Socket adapter for the sockets of socketClass. */
public final class AndroidSocketAdapter implements SocketAdapter {
    public final Class<?> socketClass;

    public AndroidSocketAdapter(Class<?> socketClass) {
        this.socketClass = socketClass;
    }
}
