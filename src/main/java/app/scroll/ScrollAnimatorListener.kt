/*
 * Links the stages of an auto scroll: only onAnimationEnd acts, posting a ScrollRunnable to the
 * scroller's handler, so the next stage starts on that handler after the current animation has
 * fully ended, not inside its end callback.
 */
package app.scroll

import android.animation.Animator
import android.os.Handler

class ScrollAnimatorListener(val autoScroller : AutoScroller, val mode: Int) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            // Start the return animation after a pause
            0 -> (autoScroller.handler as Handler).postDelayed(ScrollRunnable(autoScroller, 1),500)
            // Run the finish callback right away
            else -> (autoScroller.handler as Handler).postDelayed(ScrollRunnable(autoScroller, 0),0)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
