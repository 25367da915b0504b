package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's local store over SharedPreferences: the cart ("cart", items with product_id,
 * variant_id and qty), saved orders ("orders", newest first), recently viewed products ("recent"),
 * the saved checkout form, the chat visitor id and the chat counters ("chat_seen",
 * "chat_notified"). Every cart change is told to [listeners].
 */
object PrefsRepository {
    lateinit var prefs: SharedPreferences

    /** Told of every cart change; callers remove what they add. */
    @JvmField
    val listeners = ArrayList<() -> Any?>()

    @JvmStatic
    fun init(context: Context) {
        prefs = context.getSharedPreferences("fenmefen", Context.MODE_PRIVATE)
    }

    /** The JSON array stored under [key], empty when there is none. */
    @JvmStatic
    fun getJsonArray(key: String): JSONArray = JSONArray(prefs.getString(key, null) ?: "[]")

    private fun put(key: String, value: Any) = prefs.edit().putString(key, value.toString()).apply()

    /** Replaces the cart, e.g. with the items the server checked. */
    @JvmStatic
    fun setCart(items: JSONArray) {
        put("cart", items)
        for (listener in listeners.toList()) listener()
    }

    private fun sameItem(item: JSONObject, productId: Int, variantId: Int?) =
        item.optInt("product_id") == productId && (item.opt("variant_id") as? Number)?.toInt() == variantId

    /** Adds [item] to the cart; the same product and variant already there gains its quantity. */
    @JvmStatic
    fun track(item: JSONObject) {
        val cart = getJsonArray("cart")
        val variantId = (item.opt("variant_id") as? Number)?.toInt()
        val same = cart.objects().firstOrNull { sameItem(it, item.optInt("product_id"), variantId) }
        if (same != null) same.put("qty", same.optInt("qty") + item.optInt("qty", 1)) else cart.put(item)
        setCart(cart)
    }

    /** Sets an item's quantity; 0 removes it. */
    @JvmStatic
    fun setQuantity(productId: Int, variantId: Int?, qty: Int) {
        val cart = JSONArray()
        for (item in getJsonArray("cart").objects()) {
            if (!sameItem(item, productId, variantId)) cart.put(item) else if (qty > 0) cart.put(item.put("qty", qty))
        }
        setCart(cart)
    }

    /** The number of pieces in the cart. */
    @JvmStatic
    fun count(): Int = getJsonArray("cart").objects().sumOf { it.optInt("qty") }

    /** The cart as the server reads it. */
    @JvmStatic
    fun itemsPayload(): JSONArray = JSONArray(getJsonArray("cart").objects().map {
        JSONObject().put("product_id", it.opt("product_id")).put("variant_id", it.opt("variant_id"))
            .put("slug", it.opt("slug")).put("qty", it.optInt("qty"))
    })

    /** Stores an order, or updates the stored one with the same number (keeping what the server left out, such as the token). */
    @JvmStatic
    fun saveOrder(order: JSONObject) {
        val orders = getJsonArray("orders")
        val stored = orders.objects().firstOrNull { it.optString("number") == order.optString("number") }
        if (stored == null) {
            put("orders", JSONArray(listOf(order) + orders.objects()))
        } else {
            for (key in order.keys()) stored.put(key, order.get(key))
            put("orders", orders)
        }
    }

    /** Puts a viewed product first in "recent", without repeats, at most 10. */
    @JvmStatic
    fun syncProduct(product: JSONObject) {
        val entry = JSONObject()
        for (key in listOf("id", "slug", "title", "image", "price_min", "car", "has_variants", "in_stock")) entry.put(key, product.opt(key))
        val rest = getJsonArray("recent").objects().filter { it.optString("slug") != product.optString("slug") }
        put("recent", JSONArray((listOf(entry) + rest).take(10)))
    }

    @JvmStatic
    fun getCheckoutForm(): JSONObject = JSONObject(prefs.getString("checkout_form", null) ?: "{}")

    @JvmStatic
    fun setCheckoutForm(form: JSONObject) = put("checkout_form", form)

    /** The chat visitor id, created once and kept when [create]; null when there is none yet. */
    @JvmStatic
    fun getVisitorId(create: Boolean): String? {
        val id = prefs.getString("visitor_id", null)
        if (id != null || !create) return id
        return UUID.randomUUID().toString().also { prefs.edit().putString("visitor_id", it).apply() }
    }

    /** The highest id of the visitor's chat messages on the chat service (network). */
    @JvmStatic
    fun unreadCount(): Int {
        val messages = ChatParser.parse(getVisitorId(false) ?: return 0, 0)?.optJSONArray("messages") ?: return 0
        return messages.objects().maxOfOrNull { it.optInt("id") } ?: 0
    }
}
