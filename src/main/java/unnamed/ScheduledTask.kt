package unnamed

/** A task of [queue]; runOnce returns the delay before its next run in nanoseconds, or -1. */
abstract class ScheduledTask(val name: String, val queue: String?) {
    abstract fun runOnce(): Long
}
