package unnamed

import android.view.View
import android.widget.ListView

/** Scrolls [listView] while a touch rests on [targetView]'s edge, at a speed that ramps up and down. */
class AutoScroller(val targetView: View, val listView: ListView) {
    val ramp = Ramp()
    var animating = false
    var needsReset = false
    var needsCancel = false

    /** Whether the list can still move the way the ramp scrolls it. */
    fun shouldAnimate(): Boolean =
        ramp.targetVelocity != 0f && listView.canScrollList(if (ramp.targetVelocity > 0f) 1 else -1)

    /** The speed factor at a time: ramps up to 0.5 until stopTime, then from 1 - stopValue to 1 over rampDownDuration. */
    class Ramp {
        var startTime = 0L
        var stopTime = -1L
        var lastTime = 0L
        var stopValue = 0f
        var rampUpDuration = 500
        var rampDownDuration = 500
        var targetVelocity = 0f

        fun valueAt(now: Long): Float = when {
            now < startTime -> 0f
            stopTime < 0L || now < stopTime -> 0.5f * ((now - startTime).toFloat() / rampUpDuration).coerceIn(0f, 1f)
            else -> 1f - stopValue + stopValue * ((now - stopTime).toFloat() / rampDownDuration).coerceIn(0f, 1f)
        }
    }
}
