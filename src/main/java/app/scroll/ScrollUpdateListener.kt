/*
 * Turns animator values into horizontal RecyclerView scrolls: each frame scrolls by the value's
 * change since the previous frame times direction. Both mode branches compute the same step. From
 * range 300 toward 0, a frame at 250 scrolls -50*direction.
 */
package app.scroll

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

 class ScrollUpdateListener(val autoScroller: AutoScroller, val moved : Ref.IntRef, val mode: Int): ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val cur = animation.animatedValue as Int
        val dX = when (mode) {
            0 -> (cur - moved.element)*autoScroller.direction
            else -> (moved.element - cur) * -autoScroller.direction
        }
        (autoScroller.recyclerView as RecyclerView).scrollBy(dX,0)
        moved.element = cur
    }

}
