package unnamed

/** A set of ints kept as the keys of [backingMap]. */
class HashSetBuilder : AbstractMutableSet<Int>() {
    val backingMap = LinkedHashMap<Int, Boolean>()

    override val size: Int
        get() = backingMap.size

    override fun add(element: Int) = backingMap.put(element, true) == null

    override fun iterator(): MutableIterator<Int> = backingMap.keys.iterator()
}
