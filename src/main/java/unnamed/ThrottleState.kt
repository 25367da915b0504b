package unnamed

/** When the chat screen was last opened. */
object ThrottleState {
    /** SystemClock.elapsedRealtime() of the last chat screen opening. */
    @JvmField
    var lastOpened = 0L
}
