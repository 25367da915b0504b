/*
 * Copies any Iterable into a List, keeping its order and null entries.
 */
package unnamed

object ListConversions {
    fun toList(items: Iterable<Any?>): List<Any?> = items.toList()
}
