package unnamed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** What a flow's values are emitted to. */
typealias ValueCollector = FlowCollector<Any?>

/** A flow whose values a producer sends on. */
typealias OrderSubmitter = ValueFlow

/** A kotlinx flow, collected by the hand-written coroutine bodies with their own continuation. */
open class ValueFlow(val flow: Flow<Any?>) {
    /** Collects into [collector]: COROUTINE_SUSPENDED, or Unit once done. */
    fun collect(collector: ValueCollector, completion: ContinuationRef): Any? =
        (suspend { flow.collect(collector) }).startCoroutineUninterceptedOrReturn(completion!!)

    /** Sends every value to [channel]. */
    suspend fun sendTo(channel: ProducerChannel) = flow.collect { channel.send(it) }
}
