/*
 * Scrolls a ListView's contents by y pixels with ListView.scrollListBy.
 */
package unnamed

import android.widget.ListView

object ListScrollCompat {
    fun scrollBy(list: ListView, y: Int) = list.scrollListBy(y)
}
