package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Starts UpdateChecker's check while the activity lives: at start, and when the user asks for it
 * ([byUser] reports every outcome).
 */
object AppBootstrap {
    @JvmStatic
    fun init(activity: ComponentActivity, byUser: Boolean) {
        activity.lifecycleScope.launch(block = UpdateChecker.checkForUpdates(activity, byUser))
    }
}
