package unnamed

/** Offers each new state of [controller]'s tracker to [channel] as StateBlocked or StateReady. */
class CartStateListener(private val controller: ConstraintController, private val channel: ProducerChannel) {
    fun onConstraintChanged(state: Any?) {
        channel.trySend(if (controller.isConstrained(state)) StateBlocked(controller.reason()) else StateReady)
    }
}
