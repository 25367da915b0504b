package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** A list whose pending item animations run from a posted task, posted while [animatorRunnerPosted]. */
class RecyclerList(context: Context) : RecyclerView(context) {
    var animatorRunnerPosted = false
}
