package unnamed;

import java.net.URLEncoder;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a chat visitor's messages from the chat service: {"visitor": …, "messages": [{"id", "dir",
 * "text", "at"}]}, only those with an id above the given one. The service URL comes from the
 * system property porog.chat.url.
 */
public final class ChatParser {
    public static final OkHttpClient client = HttpClients.instance;

    /**
     * Returns the service's answer, or null when the request fails or the answer is not JSON.
     */
    public static JSONObject parse(String visitorId, int afterId) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(System.getProperty("porog.chat.url", "https://ecomport.ru/chat/messages")
                    + "?visitor=" + URLEncoder.encode(visitorId, "UTF-8") + "&after=" + afterId);
            Response response = client.newCall(requestBuilder.build()).execute();
            try {
                ResponseBody body = response.body();
                return response.isSuccessful() && body != null ? new JSONObject(body.string()) : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
