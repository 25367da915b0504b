/*
 * Log lines and duration text for the task scheduler.
 */
package unnamed

object RuntimeUtils {
    fun logTask(task: ScheduledTask, queue: String?, message: String) {
        // %-22s pads the message to 22 characters so task names line up, and a null queue prints
        // as "null".
        TaskScheduler.logger.fine(queue + " " + String.format("%-22s", message) + ": " + task.name)
    }

    /** Nanoseconds as whole microseconds, e.g. 1500000 as "  1500 µs". */
    fun formatDuration(nanos: Long): String = String.format("%6d µs", (nanos + 500L) / 1000L)
}
