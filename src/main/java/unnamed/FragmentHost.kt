package unnamed

import androidx.fragment.app.FragmentManager

/** The fragment manager whose pending transactions a posted task runs. */
class FragmentHost(val manager: FragmentManager) {
    companion object {
        fun executePendingActions(host: FragmentHost) {
            host.manager.executePendingTransactions()
        }
    }
}
