package unnamed;

/** Adapts an SSL socket of one implementation. */
public interface SocketAdapter {
}
