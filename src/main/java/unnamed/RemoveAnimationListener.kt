package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

/** Ends a removal's fade: the view is reset for reuse and the animator told. */
class RemoveAnimationListener(
    private val animator: FadeItemAnimator,
    private val holder: ItemHolder,
    private val viewAnimator: ViewPropertyAnimator,
    private val view: View,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        viewAnimator.setListener(null)
        view.alpha = 1f
        animator.dispatchRemoveFinished(holder)
        animator.removeAnimations.remove(holder)
    }
}
