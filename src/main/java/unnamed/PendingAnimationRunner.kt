/*
 * Takes each queued entry's view by kind and animates it back to zero translation and full alpha
 * over the animator's move duration. Once all are started, it empties the batch and removes it
 * from the animator's matching pending list.
 */
package unnamed

/** Runs one batch of [animator]'s moves (kind 0), changes (1) or additions (2), then drops it. */
class PendingAnimationRunner(
    private val animator: FadeItemAnimator,
    private val batch: ArrayList<Any>,
    private val kind: Int,
) : Runnable {
    override fun run() {
        for (item in batch) {
            val view = when (kind) {
                0 -> (item as MoveInfo).holder.itemView
                1 -> (item as ChangeInfo).oldHolder.itemView
                else -> (item as ItemHolder).itemView
            }
            view.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(animator.moveDuration).start()
        }
        batch.clear()
        // The list index equals kind: 0 picks movesList, 1 changesList and 2 additionsList.
        listOf(animator.movesList, animator.changesList, animator.additionsList)[kind].remove(batch)
    }
}
