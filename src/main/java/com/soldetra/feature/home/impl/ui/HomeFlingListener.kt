/*
 * Turns vertical flings into scrolling of the bubble text through an OverScroller, with each frame
 * applied by a FlingScrollRunnable stored on the fragment. A new touch stops a running fling. A
 * fling is consumed only when the text overflows its view.
 */
package com.soldetra.feature.home.impl.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.OverScroller
import com.soldetra.feature.home.impl.databinding.FragmentHomeBinding
import util.MathUtils

class HomeFlingListener(
    private val scroller: OverScroller,
    private val fragment: HomeFragment
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        if (!scroller.isFinished) {
            scroller.forceFinished(true)
        }
        return false
    }

    override fun onFling(
        event: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Negated because a swipe up reports a negative velocityY but must raise scrollY:
        // velocityY -2000 becomes 2000.
        val initialVelocityY = -velocityY.toInt()
        val binding = fragment.binding as FragmentHomeBinding? ?: return false
        val scrollableView = binding.tvBubbleText
        val s = fragment.scroller ?: return false
        val maxScrollY = HomeFragment.getOverflowHeight(scrollableView)
        if (maxScrollY > 0) {
            val maxFlingVelocity = ViewConfiguration.get(scrollableView.context)
                .scaledMaximumFlingVelocity
            s.forceFinished(true)
            // The velocity is clamped to the device's maximum fling speed, and the end position is
            // bounded to 0..maxScrollY.
            s.fling(
                0,
                scrollableView.scrollY,
                0,
                MathUtils.clamp(
                    initialVelocityY,
                    -maxFlingVelocity,
                    maxFlingVelocity
                ),
                0,
                0,
                0,
                maxScrollY
            )
            val task = fragment.scrollbarUpdateTask
                ?: FlingScrollRunnable(fragment).also { fragment.scrollbarUpdateTask = it }
            // Removing before posting keeps at most one copy of the shared runnable queued.
            scrollableView.removeCallbacks(task)
            scrollableView.postOnAnimation(task)
            return true
        }
        return false
    }
}
