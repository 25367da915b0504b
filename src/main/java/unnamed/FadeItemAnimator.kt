package unnamed

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** A list item that an animation moves. */
typealias ItemHolder = RecyclerView.ViewHolder

/**
 * Item animator that queues removals, moves, changes and additions until they are run: removals
 * fade out, the rest slide and fade back into place, batch by batch.
 */
class FadeItemAnimator : DefaultItemAnimator() {
    val pendingRemovals = ArrayList<Any>()
    val pendingMoves = ArrayList<Any>()
    val pendingChanges = ArrayList<Any>()
    val pendingAdditions = ArrayList<Any>()
    val removeAnimations = ArrayList<ItemHolder>()
    val movesList = ArrayList<ArrayList<Any>>()
    val changesList = ArrayList<ArrayList<Any>>()
    val additionsList = ArrayList<ArrayList<Any>>()
}
