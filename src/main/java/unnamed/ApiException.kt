package unnamed

import org.json.JSONObject

/**
 * A failed API request, with the text to show the user, the HTTP status ([code], 0 when the
 * server could not be reached) and the first message per form field that the server named.
 */
class ApiException(
    message: String,
    @JvmField val fieldErrors: Map<String, String>,
    @JvmField val code: Int,
) : RuntimeException(message) {
    constructor(message: String, code: Int) : this(message, emptyMap(), code)
}

/** The server's "message", or else the text for the HTTP code. */
fun parseApiErrorMessage(json: JSONObject?, code: Int): String =
    json?.optString("message").takeUnless { it.isNullOrBlank() } ?: when (code) {
        404 -> "Не найдено"
        429 -> "Слишком много запросов — подождите минуту"
        in 500..599 -> "Сервер временно недоступен, попробуйте позже"
        else -> "Ошибка $code"
    }

/** Field → its first message, read from the server's "errors" object. */
fun parseFieldErrors(json: JSONObject?): Map<String, String> {
    val errors = json?.optJSONObject("errors") ?: return emptyMap()
    val result = LinkedHashMap<String, String>()
    for (key in errors.keys()) {
        errors.optJSONArray(key)?.optString(0)?.let { result[StringUtils.replace(key, '.')] = it }
    }
    return result
}
