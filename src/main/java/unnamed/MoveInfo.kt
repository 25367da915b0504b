/*
 * Carries one ItemHolder, which is set at construction and never changed.
 */
package unnamed

class MoveInfo(val holder: ItemHolder)
