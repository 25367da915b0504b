package unnamed

import androidx.room.InvalidationTracker

/** Tells [observer] of the invalidated tables among its own ([tableIds], named [tableNames]). */
class ObserverWrapper(
    private val observer: InvalidationTracker.Observer,
    private val tableIds: IntArray,
    private val tableNames: Array<String>,
) {
    fun notifyByTableIds(ids: Set<Int>?) {
        val names = tableIds.indices.filter { ids!!.contains(tableIds[it]) }.map { tableNames[it] }.toSet()
        if (names.isNotEmpty()) observer.onInvalidated(names)
    }
}
