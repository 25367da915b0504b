package unnamed;

/** A unit of work handed to Logger2.enqueue. */
public interface WorkItem {
}
