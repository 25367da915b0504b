package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Hands each combined constraint state of [spec] to [listener]. */
class ConstraintsCollector(private val listener: ConstraintsListener, private val spec: WorkSpecRecord) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = listener.onConstraintsStateChanged(spec, value)
}
