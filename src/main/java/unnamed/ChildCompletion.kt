/*
 * Collects one flow of a merge into the shared channel through a ThrottledCollector, and counts
 * down finished children so the channel closes exactly once.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

internal suspend fun runChild(
    flows: Array<Flow<Any?>>,
    index: Int,
    remaining: AtomicInteger,
    signal: Channel<IndexedValue<Any?>>
) {
    // The finally block runs on normal completion, on failure and on cancellation alike.
    try {
        flows[index].collect(
            ThrottledCollector(
                signal,
                index
            )
        )
    } finally {
        // The last finished child closes the shared channel
        if (remaining.decrementAndGet() == 0) {
            signal.close()
        }
    }
}
