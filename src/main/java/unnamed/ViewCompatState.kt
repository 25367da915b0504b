package unnamed

import android.view.View
import androidx.core.view.ViewPropertyAnimatorCompat
import java.util.WeakHashMap

object ViewCompatState {
    /** The running animator of each view. */
    val animatorMap = WeakHashMap<View, ViewPropertyAnimatorCompat>()
}
