/*
 * Wraps one shared OkHttp client for a JSON app API. fetchArray, fetchObject and postObject all go
 * through request, which sends a GET when there is no payload and a JSON POST when there is one,
 * runs the call on the IO dispatcher and returns the raw body text for the caller to parse.
 * request turns network failures, non-JSON bodies, HTTP errors and bodies with ok set to false
 * into ApiException through throwError. It retries 5xx failures, with up to three attempts in all.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object ApiClient {
    /**
     * This is a getter, so the system property is read again on each request and a changed value
     * applies to the next call.
     */
    private val BASE_URL get() = System.getProperty("porog.api.url", "https://shop.example/api/app/")
    private const val TOKEN = "YOUR_APP_TOKEN"
    val JsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()
    @JvmField val jsonMediaType: MediaType = JsonMediaType
    val INSTANCE: ApiClient get() = this

    /**
     * All requests share this client, with a 10-second connect timeout and a 40-second read
     * timeout.
     */
    @JvmField val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(40, TimeUnit.SECONDS)
        .build()

    suspend fun fetchArray(path: String): JSONArray =
        JSONArray(request(path, null))

    suspend fun fetchObject(path: String): JSONObject =
        JSONObject(request(path, null))

    suspend fun postObject(path: String, payload: JSONObject): JSONObject =
        JSONObject(request(path, payload))

    /** fetchObject for a hand-written continuation: the JSON now, or COROUTINE_SUSPENDED and a resume with it. */
    fun getJson(path: String, continuation: Continuation<Any?>): Any? =
        (suspend { fetchObject(path) }).startCoroutineUninterceptedOrReturn(continuation)

    private suspend fun request(path: String, body: JSONObject?): String {
        var lastError: ApiException? = null
        // Attempts are numbered 0, 1 and 2, and a success returns from request straight out of the
        // loop.
        repeat(3) { attempt ->
            try {
                return withContext(Dispatchers.IO) {
                    val requestBuilder = Request.Builder().url(BASE_URL + path).header("X-App-Token", TOKEN)
                    if (body == null) {
                        requestBuilder.get()
                    } else {
                        requestBuilder.post(body.toString().toRequestBody(JsonMediaType))
                    }
                    try {
                        client.newCall(requestBuilder.build()).execute()
                    } catch (e: IOException) {
                        // A connection failure is reported with ErrorCodes.NETWORK rather than an
                        // HTTP status, and that code decides whether the retry check below repeats
                        // it.
                        throw ApiException("Нет связи с сервером. Проверьте интернет и попробуйте ещё раз.", ErrorCodes.NETWORK, 0)
                    }.use { response ->
                        val text = response.body!!.string()
                        // A body that is neither a JSON object nor an array fails here with the
                        // HTTP code, so a 5xx error page is still retried.
                        val json = runCatching { JSONObject(text) }.recoverCatching { JSONArray(text); JSONObject() }.getOrElse {
                            throwError("Сервер вернул не JSON", response.code)
                        }
                        // An ok field of false marks an error even on a 2xx status, and a missing
                        // ok counts as success. A JSON array is parsed into an empty object, so
                        // for arrays only the HTTP status decides.
                        if (!response.isSuccessful || !json.optBoolean("ok", true)) {
                            throwError(parseApiErrorMessage(json, response.code), response.code, parseFieldErrors(json))
                        }
                        text
                    }
                }
            } catch (e: ApiException) {
                lastError = e
                // Only 5xx errors are retried; order submissions are never repeated
                val canRetry = e.code in 500..599 && !(body != null && path == "orders")
                if (!canRetry || attempt == 2) throw e
                // The wait grows with each failure: 500 ms after the first and 1000 ms after the
                // second. The third failure is rethrown by the check above.
                delay((attempt + 1) * 500L)
            }
        }
        throw lastError!!
    }

    /**
     * A 401 or any status from 500 up gets a fixed message and no field errors. Any other status
     * keeps the parsed message and field errors.
     */
    private fun throwError(message: String, code: Int, fieldErrors: Map<String, String> = emptyMap()): Nothing =
        throw when {
            code == 401 -> ApiException(
                "Ошибка получения ключа синхронизации (HTTP 401).\n\nПопробуйте переустановить приложение.",
                code,
            )

            code >= 500 -> ApiException(
                "Сервер временно недоступен. Попробуйте позже.\n\nКод: $code",
                code,
            )

            else -> ApiException(message, fieldErrors, code)
        }
}
