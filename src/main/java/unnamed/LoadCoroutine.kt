/*
 * Background loaders for several screens. Most call ApiClient, store the result in PrefsRepository
 * or on the activity, and show content or a retry message through stateView. LoadCoroutine picks
 * one of them by kind. Loaders that call ApiClient catch only ApiException.
 */
package unnamed

import android.view.View
import org.json.JSONObject
import java.net.URLEncoder
import ru.fenmefen.app.ListActivity
import ru.fenmefen.app.OrderActivity
import ru.fenmefen.app.PorogApp
import ru.fenmefen.app.ProductActivity

/**
 * Runs one of this file's loaders on target, chosen by kind: 0 refreshCart, 2 loadList,
 * 3 loadOrder, 4 launchApp, 5 loadProduct. Built from Java as
 * `new LoadCoroutine(target, null, kind)` and started by CoroutineHelper.launch.
 */
class LoadCoroutine(private val target: Any, continuation: Any?, private val kind: Int) {
    /**
     * Any kind other than 0, 2, 3 or 4 goes to loadProduct. A target of the wrong type fails its
     * cast with ClassCastException.
     */
    suspend fun run(): Unit = when (kind) {
        0 -> refreshCart(target as CartRefresh)
        2 -> loadList(target as ListActivity)
        3 -> loadOrder(target as OrderActivity)
        4 -> launchApp(target as PorogApp)
        else -> loadProduct(target as ProductActivity)
    }
}

internal suspend fun refreshCart(refresh: CartRefresh) {
    try {
        val payload = JSONObject().put("items", PrefsRepository.itemsPayload())
        val response = ApiClient.postObject("cart", payload)
        // The count is read before setCart so a shrink can be seen: for example, 5 items before
        // and 4 after shows the toast.
        val prev = PrefsRepository.count()
        val items = response.getJSONArray("items")
        PrefsRepository.setCart(items)
        if (PrefsRepository.count() < prev) {
            AppUtils.showToast(
                refresh.context,
                "Часть товаров больше не продаётся — корзина обновлена"
            )
        }
        refresh.update()
    } catch (e: ApiException) {
        // A failed request leaves the cart as it is
    }
    // isRunning is cleared after success or after a caught ApiException. Any other exception skips
    // this line.
    refresh.isRunning = false
}

/**
 * Completes the worker's future with the result of doWork, or with any Throwable it throws,
 * cancellation included.
 */
internal suspend fun runWorker(worker: CoroutineWorker) {
    val future = worker.future
    try {
        future.set(worker.doWork())
    } catch (e: Throwable) {
        future.setException(e)
    }
}

internal suspend fun loadList(activity: ListActivity) {
    try {
        // Mode "models" lists a brand's models by URL-encoded slug. Any other mode lists the
        // bodies of the model id, which defaults to 0.
        val array = if (activity.intent.getStringExtra("mode") == "models") {
            val slug = URLEncoder.encode(activity.intent.getStringExtra("slug"), "UTF-8")
            ApiClient.fetchArray("brands/$slug/models")
        } else {
            ApiClient.fetchArray("models/" + activity.intent.getIntExtra("id", 0) + "/bodies")
        }
        activity.items = JsonUtils.toList(array)
        activity.adapter.submit(activity.items)
        // The filter is shown only for more than 12 items: 13 items show it, and 12 hide it.
        activity.filter.visibility = if (activity.items.size > 12) View.VISIBLE else View.GONE
        if (array.length() == 0) {
            activity.stateView().showMessage("Здесь пока пусто", null)
        } else {
            activity.stateView().showContent()
        }
    } catch (error: ApiException) {
        // The retry action calls load again, and a null message shows as an empty string.
        activity.stateView().showMessage(error.message ?: "") { activity.load() }
    }
}

internal suspend fun loadOrder(activity: OrderActivity) {
    try {
        val number = URLEncoder.encode(activity.intent.getStringExtra("number"), "UTF-8")
        val token = URLEncoder.encode(activity.intent.getStringExtra("token"), "UTF-8")
        val order = ApiClient.fetchObject("orders/$number?token=$token")
        PrefsRepository.saveOrder(order)
        OrderActivity.renderOrder(activity, order)
        activity.stateView().showContent()
    } catch (error: ApiException) {
        activity.stateView().showMessage(error.message ?: "") { activity.load() }
    }
    (activity.swipeRefresh.value as RefreshLayout).isRefreshing = false
}

internal suspend fun launchApp(app: PorogApp) {
    AppRuntime(0).reportCrash(app)
}

internal suspend fun loadProduct(activity: ProductActivity) {
    try {
        val slug = URLEncoder.encode(activity.intent.getStringExtra("slug"), "UTF-8")
        val product = ApiClient.fetchObject("products/$slug")
        // The product is kept on the activity before it is synced and rendered.
        activity.product = product
        PrefsRepository.syncProduct(product)
        ProductActivity.renderProduct(activity, product)
        activity.stateView().showContent()
    } catch (error: ApiException) {
        activity.stateView().showMessage(error.message ?: "") { activity.load() }
    }
}
