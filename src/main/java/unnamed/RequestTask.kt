package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import ru.fenmefen.app.MainActivity

/**
 * Loads the customer reviews (`reviews`) into the catalog header's reviews row and shows the row
 * with its heading; with no reviews or on a failure both stay hidden. Launched as a suspend block.
 */
class RequestTask(
    private val list: RecyclerView,
    private val head: View,
    private val heading: TextView,
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val reviews = try {
            JsonUtils.toList(ApiClient.fetchArray("reviews"))
        } catch (e: ApiException) {
            return
        }
        if (reviews.isEmpty()) return
        list.adapter = ItemAdapter(reviews, null, ItemViewFactory(activity, 1), ItemViewBinder(activity, 1), 2)
        heading.visibility = View.VISIBLE
        head.visibility = View.VISIBLE
        list.visibility = View.VISIBLE
    }
}
