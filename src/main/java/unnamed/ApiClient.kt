package unnamed

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.MediaType
import unnamed.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object ApiClient {
    private const val BASE_URL = "https://shop.example/api/app/"
    private const val TOKEN = "YOUR_APP_TOKEN"
    val JsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(40, TimeUnit.SECONDS)
        .build()

    suspend fun fetchArray(path: String): JSONArray =
        JSONArray(request(path, null))

    suspend fun fetchObject(path: String): JSONObject =
        JSONObject(request(path, null))

    suspend fun postObject(path: String, payload: JSONObject): JSONObject =
        JSONObject(request(path, payload))

    private suspend fun request(path: String, body: JSONObject?): String {
        var lastError: ApiException? = null
        // Up to three attempts. Every attempt either returns the body or throws an ApiException.
        repeat(3) { attempt ->
            try {
                return withContext(Dispatchers.IO) {
                    val requestBuilder = Request.Builder().url(BASE_URL + path).header("X-App-Token", TOKEN)
                    if (body == null) {
                        requestBuilder.get()
                    } else {
                        requestBuilder.post(body.toString().toRequestBody(JsonMediaType))
                    }
                    client.newCall(requestBuilder.build()).execute().use { response ->
                        val text = response.body.string()
                        // A body that is not a JSON object fails here with the HTTP code, so a 5xx
                        // error page is still retried.
                        val json = runCatching { JSONObject(text) }.getOrElse {
                            throwError("Сервер вернул не JSON", response.code)
                        }
                        // A 2xx reply with "ok": false is still an error. A missing "ok" counts as
                        // success.
                        if (!response.isSuccessful || !json.optBoolean("ok", true)) {
                            throwError(parseApiErrorMessage(json, response.code), response.code)
                        }
                        text
                    }
                }
            } catch (e: ApiException) {
                lastError = e
                // Only 5xx errors are retried; order submissions are never repeated
                val canRetry = e.code in 500..599 && !(body != null && path == "orders")
                // Attempt 2 is the third and last, so its error is rethrown.
                if (!canRetry || attempt == 2) throw e
                // Waits 500 ms after the first failure and 1000 ms after the second.
                delay((attempt + 1) * 500L)
            }
        }
        // Only satisfies the compiler, since the loop always returns or throws.
        throw lastError!!
    }

    /**
     * For 401 and any code of 500 or above, the server's message is replaced with fixed text.
     * Other codes, including 200 with "ok": false, keep it.
     */
    private fun throwError(message: String, code: Int): Nothing =
        throw when {
            code == 401 -> ApiException(
                "Ошибка получения ключа синхронизации (HTTP 401).\n\nПопробуйте переустановить приложение.",
                code,
            )

            code >= 500 -> ApiException(
                "Сервер временно недоступен. Попробуйте позже.\n\nКод: $code",
                code,
            )

            else -> ApiException(message, code)
        }
}
