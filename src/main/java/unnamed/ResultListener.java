package unnamed;

/**
 * Callback receiving a task's result together with the task's id.
 */
public interface ResultListener {
  void onResult(TaskResult taskResult, int taskId);
}
