/*
 * Runs one of several unrelated suspend jobs chosen by an integer kind, casting the untyped target
 * and input to whatever that job needs. run() is the only entry point: it picks one private
 * method, which calls ApiClient, ConfigLoader or PrefsRepository and then updates the screen,
 * activity or channel it was given. Kinds 0 to 10 map to fixed jobs, and any other value treats
 * input as a ChatNotifier and target as a ChatSession. Callers must pass objects of exactly the
 * types the chosen kind casts to, or run() throws ClassCastException.
 */
package unnamed

import android.content.Intent
import android.content.SharedPreferences
import android.view.ViewParent
import android.widget.ScrollView
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject
import ru.fenmefen.app.CheckoutActivity
import ru.fenmefen.app.ListActivity
import ru.fenmefen.app.MainActivity
import ru.fenmefen.app.OrderActivity
import ru.fenmefen.app.PayActivity
import ru.fenmefen.app.PorogApp
import ru.fenmefen.app.ProductsActivity
import java.net.URLEncoder
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import androidx.work.Logger as LogWriter

/**
 * The types of target and input are decided only by kind, through the casts in run, so a caller
 * must keep all three consistent.
 */
class CoroutineTask(private val kind: Int, private val target: Any?, private val input: Any?) {
    /** The Java forms `new CoroutineTask(target, null, kind)` and `new CoroutineTask(kind, null)`. */
    constructor(target: Any?, continuation: Any?, kind: Int) : this(kind, target, null)
    /**
     * Both secondary constructors ignore the continuation argument; this one leaves target and
     * input null, which suits kind 2 because notifyChatSeen reads neither.
     */
    constructor(kind: Int, continuation: Any?) : this(kind, null, null)

    /**
     * Kind 1 discards whatever sendTo returns and yields Unit.
     */
    suspend fun run(): Any? = when (kind) {
        0 -> loadBrands(target as BrandsScreen)
        1 -> {
            (target as OrderSubmitter).sendTo(input as ProducerChannel)
            Unit
        }
        2 -> notifyChatSeen()
        3 -> submitCheckout(target as CheckoutActivity, input as JSONObject)
        4 -> subscribeCart(target as ProductCartController, input as ProducerChannel)
        5 -> showRating(target as TextView)
        6 -> loadProfile(target as ProgressPresenter)
        7 -> openListItem(target as ListActivity, input as JSONObject)
        8 -> checkMinVersion(target as MainActivity)
        9 -> payOrder(target as OrderActivity, input as JSONObject)
        10 -> initApp(target as PorogApp)
        else -> (input as ChatNotifier).handle(target as ChatSession)
    }

    /**
     * On success stores the fetched list, marks the screen loaded, rebuilds its items and resets
     * the skeleton background; on ApiException the skeleton shows the message with a retry.
     */
    private suspend fun loadBrands(screen: BrandsScreen) {
        try {
            screen.brands = JsonUtils.toList(ApiClient.fetchArray("brands"))
            screen.loaded = true
            screen.rebuildItems()
            screen.skeletonView.setBackground()
        } catch (e: ApiException) {
            // Offer a retry that reloads the brands
            screen.skeletonView.showError(e.message ?: "", screen::load)
        }
        // Cleared after either a successful fetch or an ApiException; other exceptions propagate
        // and skip this reset.
        screen.loadStarted = false
    }

    /**
     * On success the saved order, an emptied cart and the order screen replace the checkout, which
     * finishes; on ApiException the form stays open and shows errors.
     */
    private suspend fun submitCheckout(activity: CheckoutActivity, json: JSONObject) {
        val map = activity.fieldViews
        try {
            val obj = ApiClient.postObject("orders", json)
            PrefsRepository.saveOrder(obj)
            PrefsRepository.setCart(JSONArray())
            // optString returns an empty string for an absent key and the text "null" for a JSON
            // null, so both are treated as no value.
            val payUrl = obj.optString("pay_url").takeIf { it.isNotBlank() && it != "null" }
            val payError = obj.optString("pay_error").takeIf { it.isNotBlank() && it != "null" }
            if (payError != null) {
                AppUtils.showToast(activity, payError)
            }
            val number = obj.getString("number")
            val token = obj.getString("token")
            OrderNavigator.open(activity, number, token, payUrl, true)
            activity.finish()
        } catch (e: ApiException) {
            // Server field errors are matched to views by key; keys with no view in the map are
            // ignored.
            for ((key, value) in e.fieldErrors.entries) {
                map[key]?.setError(value)
            }
            AppUtils.showToast(activity, e.message ?: "")
            // Focus and scroll to the first field that reported an error
            val entry = map.entries.firstOrNull { it.value.getError() != null }
            if (entry != null) {
                val field = entry.value
                field.requestFocus()
                val parent: ViewParent = activity.contentLayout.parent
                if (parent is ScrollView) {
                    parent.smoothScrollTo(0, field.top)
                }
            }
            // Submission is re-enabled only on failure, since the success path finishes the
            // activity.
            activity.pending = false
            activity.submitButton.isEnabled = true
            activity.submitButton.text = activity.submitLabel
        }
    }

    /**
     * Registers a listener under the tracker lock, sends one initial state, then suspends until
     * the channel closes, when RemoveListenerAction unregisters it.
     */
    private suspend fun subscribeCart(controller: ProductCartController, channel: ProducerChannel) {
        val listener = CartStateListener(controller, channel)
        val tracker = controller.tracker
        synchronized(tracker.lock) {
            // add returns false for a listener already present, in which case nothing is started
            // or sent.
            if (tracker.listeners.add(listener)) {
                // The first listener starts tracking with a fresh state
                if (tracker.listeners.size == 1) {
                    tracker.state = tracker.readState()
                    LogWriter.get().debug(
                        ConstraintTracker.TAG,
                        tracker.javaClass.simpleName + ": initial state = " + tracker.state
                    )
                    tracker.startTracking()
                }
                // For example, if isConstrained returns true for the current state, StateBlocked
                // carrying reason() is sent; otherwise StateReady.
                val state = if (controller.isConstrained(tracker.state)) StateBlocked(controller.reason()) else StateReady
                channel.trySend(state)
            }
        }
        channel.awaitClose(RemoveListenerAction(controller, listener))
    }

    /**
     * Any failure loading the config, or a config without a rating object, leaves the view's text
     * unchanged.
     */
    private suspend fun showRating(view: TextView) {
        val json = try {
            ConfigLoader.load() as JSONObject
        } catch (e: Throwable) {
            null
        }
        val rating = json?.optJSONObject("rating")
        if (rating != null) {
            // With avg 4.5 and n 12 the text is "4.5", a line break, then the form AppUtils.plural
            // picks for 12; a missing avg gives "NaN".
            view.text = rating.optDouble("avg").toString() + "\n" + AppUtils.plural(
                rating.optInt("n"),
                "\u043e\u0442\u0437\u044b\u0432", // отзыв
                "\u043e\u0442\u0437\u044b\u0432\u0430", // отзыва
                "\u043e\u0442\u0437\u044b\u0432\u043e\u0432" // отзывов
            )
        }
    }

    /**
     * Errors from the config load are swallowed, so onLoaded runs whether or not loading
     * succeeded.
     */
    private suspend fun loadProfile(presenter: ProgressPresenter) {
        try {
            ConfigLoader.load()
        } catch (e: Throwable) {
        }
        presenter.onLoaded()
    }

    /**
     * Fetches the bodies of the item's model; exactly one body opens its products directly,
     * otherwise the body picker opens for the model.
     */
    private suspend fun openListItem(activity: ListActivity, item: JSONObject) {
        try {
            val list = JsonUtils.toList(ApiClient.fetchArray("models/" + item.getInt("id") + "/bodies"))
            // Progress is hidden before navigating here and again in the catch, so it closes on
            // both paths.
            activity.progress().hide()
            if (list.size == 1) {
                val id = list[0].getInt("id")
                val title = list[0].optString("full_name")
                val intent = Intent(activity, ProductsActivity::class.java)
                    .putExtra("body", id)
                    .putExtra("title", title)
                AppUtils.startActivity(activity, intent)
            } else {
                val id = item.getInt("id")
                val title = item.optString("full_name")
                ImageLoaderFactory.openBodies(activity, id, title)
            }
        } catch (e: ApiException) {
            activity.progress().hide()
            AppUtils.showToast(activity, e.message ?: "")
        }
    }

    private suspend fun checkMinVersion(activity: MainActivity) {
        // Any failure becomes null, which skips the dialog.
        val obj = try {
            ConfigLoader.load() as JSONObject
        } catch (e: Throwable) {
            null
        }
        // Ask for an update when the server requires a version code above 4
        if (obj != null && 4 < obj.optInt("min_version_code", 1)) {
            val builder = DialogBuilder(activity)
            builder.setTitle("\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435") // Обновите приложение
            builder.setMessage("\u042d\u0442\u0430 \u0432\u0435\u0440\u0441\u0438\u044f \u0443\u0441\u0442\u0430\u0440\u0435\u043b\u0430 \u2014 \u043e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u0435 \u0437\u0430\u043a\u0430\u0437\u0430 \u043c\u043e\u0436\u0435\u0442 \u043d\u0435 \u0440\u0430\u0431\u043e\u0442\u0430\u0442\u044c. \u041e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0432 Google Play.") // Эта версия устарела — оформление заказа может не работать. Обновите приложение в Google Play.
            builder.setCancelable(false)
            builder.setPositiveButton("\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c", UpdateClickListener(activity)) // Обновить
            builder.setNegativeButton("\u041f\u043e\u0437\u0436\u0435", null) // Позже
            val dialog = builder.create()
            dialog.show()
        }
    }

    private suspend fun payOrder(activity: OrderActivity, order: JSONObject) {
        try {
            // The order number is URL-encoded so characters such as a slash cannot alter the path,
            // for example "A/1" becomes "A%2F1".
            val number = URLEncoder.encode(order.getString("number"), "UTF-8")
            val path = "orders/" + number + "/pay"
            val body = JSONObject().put("token", order.getString("token"))
            val obj = ApiClient.postObject(path, body)
            val url = obj.getString("pay_url")
            val intent = Intent(activity, PayActivity::class.java).putExtra("url", url)
            // The payment URL from the response is opened in PayActivity through the activity's
            // payLauncher.
            activity.payLauncher.launch(intent)
        } catch (e: ApiException) {
            AppUtils.showToast(activity, e.message ?: "")
        }
    }

    /**
     * isReady is checked on every pass, so once startup has succeeded the loop only sleeps.
     */
    private suspend fun initApp(app: PorogApp): Any? {
        // Retry the startup every 20 seconds until the coroutine is cancelled
        while (coroutineContext.isActive) {
            if (!app.isReady) {
                try {
                    // startup runs on the IO dispatcher and its errors are swallowed, so a failure
                    // just waits for the next pass.
                    withContext(Dispatchers.IO) { app.startup() }
                } catch (e: Throwable) {
                }
            }
            // delay is cancellable, so cancelling the coroutine ends the wait and then the loop.
            delay(20000L)
        }
        return Unit
    }

    /**
     * Records the latest unread count only when it rises; any error, including from reading the
     * count, is swallowed.
     */
    private suspend fun notifyChatSeen() {
        try {
            val seen = withContext(Dispatchers.IO) { PrefsRepository.unreadCount() }
            val prefs: SharedPreferences = PrefsRepository.prefs
            // With seen 5, chat_seen 3 and chat_notified 7, chat_seen becomes 5 and chat_notified
            // stays 7.
            if (seen > prefs.getInt("chat_seen", 0)) {
                // Both keys go through one editor and one apply, so they are written together.
                val editor = prefs.edit().putInt("chat_seen", seen)
                editor.putInt(
                    "chat_notified",
                    Math.max(seen, prefs.getInt("chat_notified", 0))
                ).apply()
            }
        } catch (e: Throwable) {
        }
    }
}
