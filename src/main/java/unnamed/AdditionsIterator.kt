package unnamed

/** Walks the entries of [map]. */
class AdditionsIterator(map: Map<*, *>) : Iterator<Any?> by map.entries.iterator()
