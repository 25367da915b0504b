package unnamed

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/** The store's other name: every member hands on to [CartAnalytics]. */
object PrefsRepository {
    @JvmField
    val listeners = CartAnalytics.listeners

    val prefs get() = CartAnalytics.prefs

    @JvmStatic fun register(context: Context) = CartAnalytics.init(context.applicationContext)
    @JvmStatic fun getCartCount() = CartAnalytics.count()
    @JvmStatic fun readArray(key: String): JSONArray = CartAnalytics.getJsonArray(key)
    @JvmStatic fun saveOrder(order: JSONObject) = CartAnalytics.saveOrder(order)
}
