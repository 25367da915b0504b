/*
 * Shows a dialog for reviewing one item of an order and posts the review in the activity's
 * lifecycle scope. The dialog holds a five-star rating bar and a multi-line text field, and its
 * title is the item's title. A successful post marks the item JSON and redraws the whole order
 * from the same order object. A failed post leaves the dialog up and shows the server's message.
 */
package unnamed

import android.content.DialogInterface
import android.text.InputType
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import ru.fenmefen.app.OrderActivity

/**
 * "★ Оставить отзыв о детали": asks for a rating and a few words about the order's item and sends
 * them (`reviews`); the dialog stays open on an error, and the item then reads as reviewed.
 */
class ReviewClickListener(
    private val activity: OrderActivity,
    private val order: JSONObject,
    private val item: JSONObject,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val form = AppUtils.createVerticalLayout(activity, 16)
        // Starts at five stars with step 1, so rating.rating.toInt() loses no fraction: four stars
        // is 4.0, which is sent as 4.
        val rating = RatingBar(activity).apply { numStars = 5; stepSize = 1f; rating = 5f }
        AppUtils.addChildView(form, rating, 0, -2, 0, 0f, 26)
        val text = JsonUtils.createInputLayout(activity, "Как подошла деталь?", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE, "", null)
        AppUtils.addChildView(form, text, 8, 0, 0, 0f, 28)
        // A null positive listener here is replaced after show(), so a tap no longer closes the
        // dialog by itself.
        val dialog = AlertDialog.Builder(activity).setTitle(item.optString("title")).setView(form)
            .setPositiveButton("Отправить", null).setNegativeButton("Отмена", null).create()
        dialog.show()
        // getButton only returns the button once show() has run, so this must come after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // Clears the previous attempt's error before each send.
            text.error = null
            val body = JSONObject().put("number", order.optString("number")).put("token", order.optString("token"))
                .put("product_id", item.optInt("product_id")).put("rating", rating.rating.toInt())
                .put("text", text.editText?.text?.toString()?.trim() ?: "")
            activity.lifecycleScope.launch {
                try {
                    ApiClient.postObject("reviews", body)
                    dialog.dismiss()
                    // Changes the item object held inside order, so renderOrder draws it as
                    // reviewed.
                    item.put("reviewed", true)
                    OrderActivity.renderOrder(activity, order)
                } catch (e: ApiException) {
                    // The text field's error wins over the rating's, and either one is shown under
                    // the text field.
                    val error = e.fieldErrors["text"] ?: e.fieldErrors["rating"]
                    // A null message gives an empty toast.
                    if (error != null) text.error = error else AppUtils.showToast(activity, e.message ?: "")
                }
            }
        }
    }
}
