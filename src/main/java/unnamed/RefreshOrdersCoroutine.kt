/*
 * Re-fetches each stored order one after another by number and token, saving every successful
 * result. A 404 removes that order from the persisted list, and all other failures are ignored.
 * Once every order has been tried, the refresh indicators are cleared and the screen stops
 * loading.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

suspend fun refreshOrders(
    orders: ArrayList<JSONObject>,
    host: OrdersScreen
) {
    for (order in orders) {
        runCatching {
            ApiClient.fetchObject(
                "orders/" + URLEncoder.encode(order.optString("number"), "UTF-8")
                        + "?token=" + URLEncoder.encode(order.optString("token"), "UTF-8")
            )
        }.onSuccess { result ->
            PrefsRepository.saveOrder(result)
        }.onFailure { throwable ->
            // An order unknown to the server is dropped from the stored list
            if (throwable is ApiException && throwable.code == 404) {
                // The persisted list is rebuilt without any entry that has this number, so
                // duplicates of it are removed too.
                val number = order.optString("number")
                val persistedOrders: JSONArray = PrefsRepository.getJsonArray("orders")
                val newOrders = JSONArray()
                var index = 0
                while (index < persistedOrders.length()) {
                    if (persistedOrders.getJSONObject(index).optString("number") != number) {
                        newOrders.put(persistedOrders.getJSONObject(index))
                    }
                    index++
                }
                PrefsRepository.prefs.edit().putString("orders", newOrders.toString()).apply()
            }
        }
    }
    host.refreshLayout.isRefreshing = false
    host.isRefreshing = false
    host.finishLoading()
}
