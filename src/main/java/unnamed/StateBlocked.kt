package unnamed

/** A constraint is not met, for [reason]. */
data class StateBlocked(val reason: Int)
