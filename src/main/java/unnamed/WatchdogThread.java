/*
 * Loops under the shared ThreadQueueHolder lock, taking the next entry from
 * AppRuntime.takeNextTimeout. The thread ends when that entry is the queue head, after clearing
 * head. A null entry or an InterruptedException just starts the next pass.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class WatchdogThread extends Thread {
    public WatchdogThread(String str) {
        super(str);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (true) {
            try {
                ReentrantLock reentrantLock = ThreadQueueHolder.lock;
                ReentrantLock reentrantLock2 = ThreadQueueHolder.lock;
                reentrantLock2.lock();
                ThreadQueueHolder takeNextTimeout;
                try {
                    takeNextTimeout = AppRuntime.takeNextTimeout();
                    // Nothing left to watch: the thread stops.
                    if (takeNextTimeout == ThreadQueueHolder.head) {
                        ThreadQueueHolder.head = null;
                        return;
                    }
                } finally {
                    reentrantLock2.unlock();
                }
                // timedOut runs after the unlock, so the callback never holds the queue lock.
                if (takeNextTimeout != null) {
                    takeNextTimeout.timedOut();
                }
            } catch (InterruptedException unused) {
            }
        }
    }
}
