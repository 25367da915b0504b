package unnamed

/** Every constraint is met. */
object StateReady
