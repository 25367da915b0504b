/*
 * Merges several flows into one stream of combined values. Each flow runs in its own child
 * coroutine and sends indexed values into one channel. This loop keeps the latest value for each
 * flow. Once every flow has emitted, it hands a snapshot to the combiner. The loop ends when the
 * last child closes the channel.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.flowMerge(
    flows: Array<Flow<Any?>>,
    collector: FlowCollector<Any?>,
    combiner: suspend (FlowCollector<Any?>, Array<Any?>) -> Unit
) {
    val total = flows.size
    if (total == 0) return
    // Marks slots whose flow has not emitted yet, since null is a valid value
    val absent = Any()
    val latest = arrayOfNulls<Any>(total)
    latest.fill(absent)
    // The capacity equals the flow count, so each child can queue about one value before it
    // suspends.
    val channel = Channel<IndexedValue<Any?>>(total)
    val remaining = AtomicInteger(total)
    repeat(total) { index ->
        launch {
            runChild(flows, index, remaining, channel)
        }
    }
    val buffer = ByteArray(total)
    var missing = total
    var drainIndex = 0
    while (true) {
        // Each outer round gets a new tag, and buffer records which indices were already seen in
        // this round.
        drainIndex = (drainIndex + 1).toByte().toInt()
        var indexed = channel.receiveCatching().getOrNull() ?: break
        // Drain what is already queued until a flow repeats within this round
        while (true) {
            val idx = indexed.index
            val previous = latest[idx]
            latest[idx] = indexed.value
            if (previous === absent) missing--
            if (buffer[idx].toInt() == drainIndex) break
            buffer[idx] = drainIndex.toByte()
            indexed = channel.tryReceive().getOrNull() ?: break
        }
        // The combiner gets a copy, so later updates to latest do not change the array it holds.
        if (missing == 0) combiner(collector, latest.copyOf())
    }
}
