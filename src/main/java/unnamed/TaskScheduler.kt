package unnamed

import java.util.concurrent.Executor
import java.util.logging.Logger

/** Runs the tasks it hands out on [backend]'s executor (OkHttp's TaskRunner). */
abstract class TaskScheduler(val backend: Backend) {
    /** The next task due, or null when none is left. */
    abstract fun awaitTaskToRun(): ScheduledTask?

    class Backend(val executor: Executor)

    companion object {
        val logger: Logger = Logger.getLogger(TaskScheduler::class.java.name)

        fun runTask(runner: TaskScheduler, task: ScheduledTask) {
            task.runOnce()
        }
    }
}
