package unnamed

/** A value paired with its collector's capacity; [lastOpened] is when the chat screen was last opened. */
class ThrottleState(@JvmField val capacity: Int, @JvmField val value: Any?) {
    companion object {
        /** SystemClock.elapsedRealtime() of the last chat screen opening. */
        @JvmField
        var lastOpened = 0L
    }
}
