package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okio.Timeout;

/**
 * A timeout fired by a watchdog thread: enter() queues it by time left
 * (AppRuntime.scheduleTimeout), WatchdogThread calls timedOut() once it is due, and exit() tells
 * whether that happened.
 */
public class ThreadQueueHolder extends Timeout {
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    /** How long the watchdog waits on an empty queue before it stops. */
    public static final long idleTimeoutMillis = TimeUnit.SECONDS.toMillis(60);
    public static final long idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis);
    /** The queue's head node; null while no watchdog runs. */
    public static ThreadQueueHolder head;

    public ThreadQueueHolder next;
    public long timeoutAt;
    /** 0 idle, 1 queued, 2 taken off the queue by the watchdog. */
    public int state;

    public final long deadlineNanos() {
        return deadlineNanoTime();
    }

    /** Starts a guarded call: queues this when a timeout or deadline is set. */
    public final void enter() {
        long timeoutNanos = timeoutNanos();
        boolean hasDeadline = hasDeadline();
        if (timeoutNanos == 0L && !hasDeadline) {
            return;
        }
        lock.lock();
        try {
            state = 1;
            AppRuntime.Companion.scheduleTimeout(this, timeoutNanos, hasDeadline);
        } finally {
            lock.unlock();
        }
    }

    /** Ends a guarded call: true if it timed out, else this leaves the queue. */
    public final boolean exit() {
        lock.lock();
        try {
            int previous = state;
            state = 0;
            if (previous == 1) {
                for (ThreadQueueHolder node = head; node != null; node = node.next) {
                    if (node.next == this) {
                        node.next = next;
                        next = null;
                        break;
                    }
                }
            }
            return previous == 2;
        } finally {
            lock.unlock();
        }
    }

    /** The error a timed-out call fails with; cause may be null. */
    public IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    /** Runs on the watchdog thread when this is due. */
    public void timedOut() {
    }
}
