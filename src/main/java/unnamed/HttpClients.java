package unnamed;

import okhttp3.OkHttpClient;

/** The HTTP client of the background requests (version file, chat messages, images). */
public final class HttpClients {
    public static final OkHttpClient instance = new OkHttpClient();

    private HttpClients() {
    }
}
