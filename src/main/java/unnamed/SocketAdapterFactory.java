package unnamed;

import javax.net.ssl.SSLSocket;

/** Picks the socket adapter for the SSL sockets it supports. */
public interface SocketAdapterFactory {
    SocketAdapter buildSocketAdapter(SSLSocket socket);

    boolean isSupportedSocket(SSLSocket socket);
}
