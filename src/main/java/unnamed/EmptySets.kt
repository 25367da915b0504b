/*
 * One shared empty set of ints, typed as a read-only Set.
 */
package unnamed

object EmptySets {
    val EMPTY: Set<Int> = emptySet()
}
