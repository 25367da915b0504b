/*
 * Forwards each collected value into a channel tagged with a fixed index, then yields so the
 * receiver can run.
 */
package unnamed

import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

class ThrottledCollector(
    private val source: SendChannel<IndexedValue<Any?>>,
    private val capacity: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        source.send(IndexedValue(capacity, value))
        yield()
    }
}
