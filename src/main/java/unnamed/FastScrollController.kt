package unnamed

import android.animation.ValueAnimator

/** A list's fast-scroll thumb; [animationState] 1 showing, 2 shown, 3 hiding. */
class FastScrollController(val hideAnimator: ValueAnimator) {
    var animationState = 0
}
