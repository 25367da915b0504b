package unnamed

import androidx.work.impl.model.WorkSpec

/** The work a constraint state is tracked for. */
typealias WorkSpecRecord = WorkSpec

/** Told each new constraint state of a work spec. */
interface ConstraintsListener {
    fun onConstraintsStateChanged(spec: WorkSpecRecord, state: Any?)
}
