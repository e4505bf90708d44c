/*
 * Reacts to the end of an animation by sweeping the activity's word list horizontally before the
 * next step runs. onAnimationEnd sets up an AutoScroller with the list, a main-thread Handler and
 * a StartShowDataLambda for the activity. If the list has no overflow, or cannot move in the
 * chosen direction, it posts a ScrollRunnable at once. Otherwise a ValueAnimator feeds a
 * ScrollUpdateListener and ends through a ScrollAnimatorListener. The other three callbacks do
 * nothing.
 */
package com.soldetra.feature.bravenia.learn.ui

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import kotlin.jvm.internal.Ref
import app.scroll.AutoScroller
import app.scroll.ScrollAnimatorListener
import app.scroll.ScrollRunnable
import app.scroll.ScrollUpdateListener
import app.scroll.TextTouchListener

class AutoScrollAnimatorListener(private val activity: LearningBaseActivity) : android.animation.Animator.AnimatorListener {
    override fun onAnimationStart(animation: android.animation.Animator) {}

    override fun onAnimationEnd(animation: android.animation.Animator) {
        val list = activity.binding.wordList
        
        // Scroll the word list across its scrollable range, then hand over to the listener.
        val scroller = AutoScroller().apply {
            recyclerView = list
            listener = StartShowDataLambda(activity)
            handler = Handler(Looper.getMainLooper())
            
            list.setOnTouchListener(TextTouchListener(0))
            // Clipping goes back on here after the sentence screen turned it off for its pop
            // animation.
            list.parent.let { if (it is ViewGroup) it.clipChildren = true }
            list.clipChildren = true
            
            // RTL lists scroll toward negative x, so the sign flips, and the same value is checked
            // with canScrollHorizontally below.
            direction = if (list.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1 else 1
            // This is the hidden width: a scroll range of 1500 with an extent of 1080 gives 420,
            // so the animator counts from 0 to 420 in 500 ms.
            range = list.computeHorizontalScrollRange() - list.computeHorizontalScrollExtent()
        }
        
        if (scroller.range <= 0) {
            scroller.handler.postDelayed(ScrollRunnable(scroller, 0), 0L)
        } else if (list.canScrollHorizontally(scroller.direction)) {
            val offset = Ref.IntRef()
            
            ValueAnimator.ofInt(0, scroller.range).apply {
                duration = 500L
                interpolator = LinearInterpolator()
                addUpdateListener(ScrollUpdateListener(scroller, offset, 0))
                addListener(ScrollAnimatorListener(scroller, 0))
            }.start()
        } else {
            scroller.handler.postDelayed(ScrollRunnable(scroller, 0), 0L)
        }
    }

    override fun onAnimationCancel(animation: android.animation.Animator) {}

    override fun onAnimationRepeat(animation: android.animation.Animator) {}
}
