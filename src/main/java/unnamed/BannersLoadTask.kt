package unnamed

import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import ru.fenmefen.app.MainActivity

/**
 * Loads the banners of the catalog header's carousel (`banners`), keeps them for the next header
 * and shows them with their dots; on a failure the banners shown stay. Launched as a suspend block.
 */
class BannersLoadTask(
    private val banners: Ref.ObjectRef<List<*>>,
    private val adapter: ItemAdapter,
    private val pager: ViewPager2,
    private val dots: LinearLayout,
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val array = try {
            ApiClient.fetchArray("banners")
        } catch (e: ApiException) {
            return
        }
        HomeHeader.banners = array
        val list = JsonUtils.toList(array)
        banners.element = list
        adapter.submit(list)
        HomeHeader.updateDots(dots, activity, list.size, pager.currentItem)
    }
}
