/*
 * Copies each frame's animated value into the countdown ring's progress; the animator must produce
 * Float values.
 */
package com.soldetra.feature.home.impl.ui

import android.animation.ValueAnimator

class RingProgressUpdateListener(private val ring: CountdownRingView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        ring.progress = animator.animatedValue as Float
    }
}
