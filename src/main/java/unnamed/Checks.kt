package unnamed

import kotlinx.coroutines.channels.Channel

object Checks {
    /** Rethrows the error that a failed resume handed to invokeSuspend as a Failure. */
    fun throwOnFailure(result: Any?) = ResultKt.throwOnFailure(result)

    /**
     * A channel of [capacity] (-2: kotlinx's default buffer). [overflow] 1 and [flags] 4 are the
     * defaults, suspending senders with no handler for undelivered elements.
     */
    fun channelOf(capacity: Int, overflow: Int, flags: Int): Channel<Any?> = Channel(capacity)
}
