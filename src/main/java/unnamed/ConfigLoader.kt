package unnamed

import org.json.JSONObject

/**
 * The shop's config (`config`), fetched once and kept in AppRuntime.cachedConfig.
 */
object ConfigLoader {
    suspend fun load(): JSONObject = AppRuntime(0).fetchConfig()
}
