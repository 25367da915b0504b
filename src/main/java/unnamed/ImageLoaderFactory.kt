package unnamed

import android.content.Context
import android.content.Intent
import ru.fenmefen.app.ListActivity

object ImageLoaderFactory {
    /** The app's image loader, on the application context. */
    @JvmStatic
    fun create(context: Context): ImageLoader = ImageLoader(context.applicationContext)

    /** Opens the list of a model's bodies. */
    @JvmStatic
    fun openBodies(context: Context, id: Int, title: String) {
        context.startActivity(Intent(context, ListActivity::class.java).putExtra("mode", "bodies").putExtra("id", id).putExtra("title", title))
    }
}
