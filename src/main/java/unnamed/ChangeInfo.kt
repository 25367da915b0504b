/*
 * Holds the old item holder of a change, fixed at construction.
 */
package unnamed

class ChangeInfo(val oldHolder: ItemHolder)
