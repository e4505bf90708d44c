package app.scroll

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import kotlin.jvm.internal.Ref

/**
 * Mode 0 runs the scroller's finish callback, any other mode animates the scroll offset back to 0.
 */
class ScrollRunnable(val autoScroller : AutoScroller, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> autoScroller.listener?.invoke()
            else -> {
                val animator = ValueAnimator.ofInt(autoScroller.range, 0).apply {
                    duration = 500
                    interpolator = LinearInterpolator()
                }
                // Starts at range so the first frame scrolls only the difference from start.
                val moved = Ref.IntRef()
                moved.element = autoScroller.range
                animator.addUpdateListener(ScrollUpdateListener(autoScroller,moved, 1))
                // When this return animation ends, the mode 1 listener posts a mode 0 runnable
                // that runs onFinished.
                animator.addListener(ScrollAnimatorListener(autoScroller, 1))
                animator.start()
            }
        }
    }
}
