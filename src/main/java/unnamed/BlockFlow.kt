package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow

/**
 * Kind 0: the values a producer block sends. Any other kind: the combined state of the given
 * flows, the first state other than StateReady, once each has emitted (WorkManager's constraints).
 */
@Suppress("UNCHECKED_CAST")
class BlockFlow(kind: Int, source: Any?) : ValueFlow(
    if (kind == 0) channelFlow { (source as FlowLambda).invoke(this) }
    else flow {
        coroutineScope {
            flowMerge((source as Array<ValueFlow>).map { it.flow }.toTypedArray(), this@flow) { collector, states ->
                collector.emit(states.firstOrNull { it !== StateReady } ?: StateReady)
            }
        }
    }
)
