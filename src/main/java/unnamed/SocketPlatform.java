package unnamed;

import javax.net.ssl.SSLSocket;

/** Picks the socket adapter for the SSL sockets it supports. */
public interface SocketPlatform {
    ui0 buildSocketAdapter(SSLSocket socket);

    boolean isSupportedSocket(SSLSocket socket);
}
