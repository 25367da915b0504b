/*
 * Runs one API request as a coroutine body and returns the response text or throws an
 * ApiException. create copies path and body into a fresh instance and stores the coroutine scope
 * in result, and invoke builds that instance and runs invokeSuspend on it straight away.
 * invokeSuspend builds the URL and headers, sends a POST when a JSON body is present and a GET
 * otherwise, and executes the call synchronously on the shared ApiClient.client. A failed status
 * is turned into a message plus a map of per-field errors taken from the response JSON.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public final class ApiCall extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object result;
    public final String path;
    public final JSONObject body;

    public ApiCall(String path, JSONObject body, Continuation continuation) {
        super(2, continuation);
        this.path = path;
        this.body = body;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return create(continuation, value);
    }

    /**
     * The new instance keeps this path and body, so each invocation starts from the same request
     * definition; value is the coroutine scope passed in by invoke.
     */
    public final Continuation create(Continuation continuation, Object value) {
        ApiCall call = new ApiCall(this.path, this.body, continuation);
        call.result = value;
        return call;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApiCall) this.create((Continuation) continuation, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.result;
        ResultKt.throwOnFailure(obj);
        Request.Builder requestBuilder = new Request.Builder();
        // The base comes from the system property when set and otherwise from the built-in
        // default, so path "orders" ends up as the base followed by "v1/orders".
        requestBuilder.url(System.getProperty("porog.api.url", "https://api.demo.example/api/app/") + "v1/" + this.path);
        requestBuilder.header("Accept", "application/json");
        requestBuilder.header("User-Agent", "DemoApp/1.1.2 Android");

        requestBuilder.header("X-App-Version", "1.1.2");

        JSONObject requestJson = this.body;
        if (requestJson != null) {
            String json = requestJson.toString();
            MediaType contentType = ApiClient.jsonMediaType;
            Charset charset = StandardCharsets.UTF_8;
            // A media type that names a charset decides the encoding; without one the bytes are
            // UTF-8, and the type is reparsed with "; charset=utf-8" added. If that parse fails,
            // or there was no type, the body is sent with a null content type.
            if (contentType != null) {
                Charset declaredCharset = contentType.charset(null);
                if (declaredCharset == null) {
                    // No charset given: fall back to utf-8 and say so in the content type.
                    String withCharset = contentType + "; charset=utf-8";
                    contentType = null;
                    try {
                        contentType = MediaType.parse(withCharset);
                    } catch (IllegalArgumentException ignored) {
                    }
                } else {
                    charset = declaredCharset;
                }
            }
            byte[] bytes = json.getBytes(charset);
            int length = bytes.length;
            // Offset 0 and the array's own length always fall inside the array.
            Util.checkOffsetAndCount(bytes.length, 0L, length);
            requestBuilder.method("POST", RequestBody.create(bytes, contentType, 0, length));
        }
        Response response;
        try {
            OkHttpClient client = ApiClient.client;
            Request request = requestBuilder.build();
            // Any IOException from the call becomes an ApiException with the NETWORK code and
            // status 0.
            response = client.newCall(request).execute();
        } catch (IOException unused) {
            throw new ApiException("Нет связи с сервером. Проверьте интернет и попробуйте ещё раз.", ErrorCodes.NETWORK, 0);
        }
        String responseText;
        try {
            ResponseBody responseBody = response.body();
            // A missing body is treated as empty text, so a successful call without a body returns
            // "" rather than null.
            responseText = responseBody != null ? responseBody.string() : null;
            String message = "";
            if (responseText == null) {
                responseText = "";
            }
            if (!response.isSuccessful()) {
                Object parsed;
                try {
                    // A body that is not a JSON object yields null here, leaving only the
                    // status-based fallback message.
                    parsed = new JSONObject(responseText);
                } catch (Throwable parseError) {
                    parsed = new Failure(parseError);
                }
                if (parsed instanceof Failure) {
                    parsed = null;
                }
                JSONObject errorJson = (JSONObject) parsed;
                LinkedHashMap fieldErrors = new LinkedHashMap();
                if (errorJson != null) {
                    JSONObject errorsJson = errorJson.optJSONObject("errors");
                    if (errorsJson != null) {
                        // Each entry under "errors" contributes only the first message of its
                        // array, in the iteration order of the JSON object's keys.
                        Iterator<String> keys = errorsJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONArray messages = errorsJson.optJSONArray(key);
                            if (messages != null) {
                                String firstMessage = messages.optString(0);
                                if (firstMessage != null) {
                                    fieldErrors.put(StringUtils.replace(key, '.'), firstMessage);
                                }
                            }
                        }
                    }
                }
                // optString returns "" for an absent key, which the blank check below then
                // replaces with a status-based text.
                String serverMessage = errorJson != null ? errorJson.optString("message") : null;
                if (serverMessage != null) {
                    message = serverMessage;
                }
                // Fallback by status: 404, 429 and any 5xx each get a fixed text; anything else
                // reads as the word plus the code, so a 400 gives "Ошибка 400".
                if (StringUtils.isBlank(message)) {
                    int code = response.code();
                    if (code == 404) {
                        message = "Не найдено";
                    } else if (code == 429) {
                        message = "Слишком много запросов — подождите минуту";
                    } else if (500 <= code && code < 600) {
                        message = "Сервер временно недоступен, попробуйте позже";
                    } else {
                        message = "Ошибка " + code;
                    }
                }
                // The first field error, when present, is shown instead of the general message;
                // the full map and the status code travel with the exception.
                String firstError = (String) CollectionUtils.first(fieldErrors.values());
                throw new ApiException(firstError != null ? firstError : message, fieldErrors, response.code());
            }
        } catch (Throwable error) {
            // The response is closed before the failure propagates.
            CloseableKt.closeFinally(response, error);
            // This catch also receives the ApiException thrown above, so the response is closed on
            // every failure path.
            throw sneakyThrow(error);
        }
        // Reached only on success, after the body has been read.
        response.close();
        return responseText;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged;
        // the return type only lets callers write "throw".
        throw (T) thrown;
    }
}
