package unnamed

object CollectionSizes {
    /** The size of a collection, or 10 for another iterable. */
    fun sizeOrDefault(items: Iterable<Any?>): Int = if (items is Collection<*>) items.size else 10
}
