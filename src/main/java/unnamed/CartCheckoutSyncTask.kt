/*
 * Prepares the checkout screen in one pass. It waits for the launch gate, totals the locally
 * stored cart, and then posts the cart so the server can refresh it. If the server answers, its
 * items replace the stored cart, and the user is told about an emptied cart or a changed total. It
 * then fills the screen and hides the progress indicator. An ApiException shows an error with a
 * retry action.
 */
package unnamed

import kotlin.math.abs
import org.json.JSONObject
import ru.fenmefen.app.CheckoutActivity

class CartCheckoutSyncTask(private val activity: CheckoutActivity) {
    /** The Java form `new CartCheckoutSyncTask(activity, null)`. */
    constructor(activity: CheckoutActivity, continuation: Any?) : this(activity)

    /**
     * This is the local total from before the server refresh, kept so it can be compared with the
     * server's total.
     */
    private var total = 0.0

    suspend operator fun invoke() {
        try {
            LaunchGate.afterLaunch()
            total = PrefsRepository.getJsonArray("cart")
                .objects()
                .sumOf { item -> item.optDouble("price") * item.optInt("qty") }
            // runCatching swallows any failure of the refresh, including ApiException, so checkout
            // goes on with the local cart.
            val refreshed = runCatching {
                ApiClient.postObject("cart", JSONObject().put("items", PrefsRepository.itemsPayload()))
            }.getOrNull()
            refreshed?.let { json ->
                PrefsRepository.setCart(json.getJSONArray("items"))
                if (PrefsRepository.getJsonArray("cart").length() == 0) {
                    AppUtils.showToast(activity, "Товары из корзины больше не продаются")
                    activity.finish()
                    // Returning here skips populate and the progress hide, because the activity is
                    // already finishing.
                    return
                }
                // With a local total of 100.0, a server total of 100.5 gives no warning, while
                // 101.0 does.
                if (abs(json.optDouble("total") - total) >= 1.0) {
                    AppUtils.showToast(activity, "Цены обновились — проверьте сумму заказа")
                }
            }
            CheckoutActivity.populate(activity)
            activity.progressPresenter.hide()
        } catch (e: ApiException) {
            activity.progressPresenter.showError(e.message ?: "", RetryAction(activity, 2))
        }
    }
}
