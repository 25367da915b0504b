package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel

/** The scope a producer block sends from. */
typealias ProducerChannel = ProducerScope<Any?>

/**
 * Coroutine that runs a producer block sending to [channel], and closes the channel when the block
 * ends, with its error if it failed (kotlinx's produce).
 */
@OptIn(InternalCoroutinesApi::class)
class ProducerCoroutine(context: CoroutineContext, override val channel: Channel<Any?>) :
    AbstractCoroutine<Unit>(context, true, true), ProducerScope<Any?>, SendChannel<Any?> by channel {

    /** [start] is a CoroutineStart ordinal; the block runs with [receiver] as its scope. */
    fun start(start: Int, receiver: ProducerCoroutine, block: FlowLambda) =
        start(CoroutineStart.entries[start], receiver) { block.invoke(this) }

    override fun onCompleted(value: Unit) {
        channel.close()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        channel.close(cause)
    }
}
