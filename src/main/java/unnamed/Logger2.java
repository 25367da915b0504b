/*
 * Contract for queuing work items, checking enablement, and emitting warnings.
 */
package unnamed;

public interface Logger2 {
    void enqueue(WorkItem... items);

    boolean isEnabled();

    void warn(String message);
}
