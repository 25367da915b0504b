package unnamed

/** A subscriber of a controller's tracker, held in the tracker's listener set while its channel is open. */
@Suppress("UNUSED_PARAMETER")
class CartStateListener(controller: ConstraintController, channel: ProducerChannel)
