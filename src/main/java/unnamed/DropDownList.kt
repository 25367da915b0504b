package unnamed

import android.content.Context
import android.widget.ListView

/** A popup's list; [resolveHoverRunnable] is the pending hover update a posted task clears. */
class DropDownList(context: Context) : ListView(context) {
    var resolveHoverRunnable: Runnable? = null

    public override fun drawableStateChanged() = super.drawableStateChanged()
}
