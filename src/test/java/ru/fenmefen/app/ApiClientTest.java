/*
 * Checks ApiClient against two servers. The first is the shared stub for real shop paths. The
 * second is a throwaway loopback HttpServer that answers one path with a fixed code and body. hits
 * counts the requests that reach it, which is how retry rules are verified. Each test sends
 * requests through runBlocking, and failure captures the ApiException. restore points the API URL
 * back at the stub after every test, because serve overrides it.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiClient;
import unnamed.ApiException;

/** ApiClient's rules: bodies read, errors turned into ApiException, 5xx retried but never an order. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTestBase {
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;

    @After
    public void restore() {
        // serve changes porog.api.url for one test, so the next test would otherwise reach a
        // stopped server.
        System.setProperty("porog.api.url", "http://127.0.0.1:" + stub.port() + "/api/app/");
        if (server != null) server.stop(0);
    }

    /** Points the client at a server that answers requests for path with code and body. */
    private void serve(String path, int code, String body) throws Exception {
        // Port 0 lets the system pick a free loopback port. A backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context matches any request path that starts with "/" plus path, and each match
        // increments hits before it replies.
        server.createContext("/" + path, ex -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The byte length is passed as the fixed content length, so the body must be encoded
            // before the headers are sent.
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        // The base URL ends in "/", so a request for path lands on the "/" + path context.
        System.setProperty("porog.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static Object get(String path) throws InterruptedException {
        // runBlocking drives the suspend fetchObject from Java by handing it the coroutine's
        // continuation c.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> ApiClient.INSTANCE.fetchObject(path, c));
    }

    private static ApiException failure(String path, JSONObject post) throws InterruptedException {
        try {
            // A null post selects a GET through fetchObject; any other value sends a POST with
            // that body.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                    post == null ? ApiClient.INSTANCE.fetchObject(path, c) : ApiClient.INSTANCE.postObject(path, post, c));
        } catch (ApiException e) {
            return e;
        }
        // Reached only when the call completed without an ApiException, which fails the test.
        throw new AssertionError("no ApiException");
    }

    @Test
    public void readsArrayAndObjectBodiesFromTheShop() throws Exception {
        JSONArray brands = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> ApiClient.INSTANCE.fetchArray("brands", c));
        assertTrue(brands.length() >= 3);
        assertEquals("+7 (800) 555-00-00", ((JSONObject) get("config")).getString("phone"));
        ApiException notFound = failure("products/no-such-part", null);
        assertEquals(404, notFound.code);
        assertEquals("Товар не найден", notFound.getMessage());
    }

    @Test
    public void tooManyRequestsWithoutMessageGetsTheTextForItsCode() throws Exception {
        serve("test/x", 429, "{\"ok\": false}");
        ApiException e = failure("test/x", null);
        assertEquals(429, e.code);
        assertEquals("Слишком много запросов — подождите минуту", e.getMessage());
        // A 429 is not retried: the server sees exactly one request.
        assertEquals(1, hits.get());
    }

    @Test
    public void serverErrorIsRetriedThreeTimes() throws Exception {
        serve("test/x", 503, "<html>down</html>");
        ApiException e = failure("test/x", null);
        assertEquals(503, e.code);
        assertEquals("Сервер временно недоступен. Попробуйте позже.\n\nКод: 503", e.getMessage());
        // With a 503 and a non-JSON body, the server sees three requests, and the message ends
        // with the code.
        assertEquals(3, hits.get());
    }

    @Test
    public void orderSubmissionIsNeverRepeated() throws Exception {
        serve("orders", 500, "{\"ok\": false}");
        assertEquals(500, failure("orders", new JSONObject()).code);
        // Even on a 500, a POST to orders reaches the server once.
        assertEquals(1, hits.get());
    }

    @Test
    public void bodyThatIsNotJson() throws Exception {
        serve("test/x", 200, "<html>hello</html>");
        assertEquals("Сервер вернул не JSON", failure("test/x", null).getMessage());
    }

    @Test
    public void okFalseInASuccessfulReplyIsAnError() throws Exception {
        serve("test/x", 200, "{\"ok\": false, \"message\": \"Магазин на переучёте\"}");
        ApiException e = failure("test/x", null);
        // A 200 reply whose body has ok false still fails, keeping code 200 and the server's
        // message.
        assertEquals(200, e.code);
        assertEquals("Магазин на переучёте", e.getMessage());
    }

    @Test
    public void fieldErrorsKeepTheFirstMessagePerField() throws Exception {
        // serve is not called here, so this POST goes to the shared stub. Only phone is expected
        // in fieldErrors, and it maps to a single message.
        ApiException e = failure("orders", new JSONObject().put("customer_name", "Иван").put("phone", "12")
                .put("delivery_method", "pickup"));
        assertEquals(422, e.code);
        assertEquals("Проверьте данные заказа", e.getMessage());
        assertEquals(Map.of("phone", "Укажите телефон полностью, например +7 900 000-00-00"), e.fieldErrors);
    }

    @Test
    public void noConnection() throws Exception {
        serve("test/x", 200, "{}");
        // The server is started and then stopped, so nothing listens on the port and the request
        // cannot connect. Setting server to null stops restore from stopping it a second time.
        server.stop(0);
        server = null;
        ApiException e = failure("test/x", null);
        // Code 0 marks a failure to connect, since no HTTP reply arrived.
        assertEquals(0, e.code);
        assertEquals("Нет связи с сервером. Проверьте интернет и попробуйте ещё раз.", e.getMessage());
    }
}
