package unnamed

/** Removes [listener] from [controller]'s tracker, which stops tracking once it has none left. */
class RemoveListenerAction(private val controller: ConstraintController, private val listener: CartStateListener) : () -> Unit {
    override fun invoke() {
        val tracker = controller.tracker
        synchronized(tracker.lock) {
            if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) tracker.stopTracking()
        }
    }
}
