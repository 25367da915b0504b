package unnamed

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.launch
import android.util.Log
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import org.json.JSONArray
import org.json.JSONObject
import ru.fenmefen.app.PorogApp

/** Helpers over org.json and small standard ones the Java screens call. */
object JsonUtils {
    /** The array's objects, in order (entries that are not objects are left out). */
    @JvmStatic
    fun toList(array: JSONArray): ArrayList<JSONObject> =
        (0 until array.length()).mapNotNullTo(ArrayList()) { array.optJSONObject(it) }

    @JvmStatic fun toObjectList(array: JSONArray) = toList(array)
    @JvmStatic fun coerceIn(value: Int, min: Int, max: Int) = value.coerceIn(min, max)
    @JvmStatic fun until(from: Int, to: Int) = from until to

    @JvmStatic fun isLayoutRtl(view: View) = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

    @JvmStatic fun logError(tag: Any?, error: Throwable) = Log.e(tag.toString(), "uncaught coroutine error", error)

    /** A text field with [hint], the given input type and [value]; [defaults] is the default-argument mask. */
    @JvmStatic
    fun createSearchInputLayout(context: Context, hint: String, inputType: Int, value: String?, defaults: Int): InputLayoutView {
        val layout = InputLayoutView(context)
        layout.hint = hint
        val input = TextInputEditText(layout.context)
        input.inputType = inputType
        input.setSingleLine(true)
        input.setText(value ?: "")
        layout.addView(input)
        return layout
    }

    /** A form field: as createSearchInputLayout, text when [inputType] names no class, multi-line by its flag, [helper] under it. */
    @JvmStatic
    fun createInputLayout(context: Context, hint: String, inputType: Int, value: String?, helper: String?): InputLayoutView {
        val type = if (inputType and InputType.TYPE_MASK_CLASS == 0) inputType or InputType.TYPE_CLASS_TEXT else inputType
        val layout = createSearchInputLayout(context, hint, type, value, 0)
        layout.editText?.setSingleLine(type and InputType.TYPE_TEXT_FLAG_MULTI_LINE == 0)
        layout.helperText = helper
        return layout
    }

    // ---- catalog views (Feed holds their bodies)
    /** A product card: see Feed.productCard. */
    @JvmStatic fun createSkeletonView(context: Context, parent: android.view.ViewGroup, imageHeight: Int, mask: Int): android.view.View =
        Feed.productCard(context, parent, imageHeight, mask)
    /** The universal parts row of a parts list. */
    @JvmStatic fun createFooterView(context: Context): android.view.View = Feed.createSection(context)
    /** A row of ListActivity's models or bodies. */
    @JvmStatic fun createEmptyView(context: Context): android.view.View = Feed.listRow(context)
    /** Shows the parts list again with its [key] filter set to [value]; [label] goes under the title. */
    @JvmStatic fun applyFilter(activity: ru.fenmefen.app.ProductsActivity, key: String, value: String, label: String) {
        activity.intent.putExtra(key, value)
        activity.toolbar().subtitle = label
        activity.load()
    }

    /**
     * The call-back request: asks for a phone (filled from the saved checkout form), refuses an
     * empty one, and sends it (`callback`, about [product] when given); the user is told it was
     * received, or the server's error. [defaults] is the caller's default-argument mask.
     */
    @JvmStatic
    fun handleCallback(context: Context, product: JSONObject?, defaults: Int) {
        val input = EditText(context)
        input.hint = "Телефон"
        input.inputType = InputType.TYPE_CLASS_PHONE
        input.setText(PrefsRepository.getCheckoutForm().optString("phone"))
        val frame = FrameLayout(context)
        frame.setPadding(AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 20), 0)
        frame.addView(input)
        val dialog = AlertDialog.Builder(context).setTitle("Заказать звонок")
            .setMessage(if (product == null) "Менеджер перезвонит и подскажет по детали." else "Менеджер перезвонит по товару «" + product.optString("title") + "».")
            .setView(frame).setPositiveButton("Отправить", null).setNegativeButton("Отмена", null).create()
        dialog.show()
        // Set after show, so that an empty phone keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val phone = input.text.toString().trim()
            if (phone.isEmpty()) {
                input.error = "Укажите телефон"
                return@setOnClickListener
            }
            dialog.dismiss()
            val body = JSONObject().put("phone", phone).put("source", "android")
            if (product != null) body.put("product", product.optString("slug")).put("title", product.optString("title"))
            // On the app's scope, so the answer is still told once the screen is left.
            (context.applicationContext as PorogApp).appScope.launch {
                val message = try {
                    ApiClient.postObject("callback", body).optString("message").ifBlank { "Заявка принята — перезвоним" }
                } catch (e: ApiException) {
                    e.message ?: ""
                }
                AppUtils.showToast(context, message)
            }
        }
    }
}

fun JSONArray.objects(): List<JSONObject> = JsonUtils.toList(this)
