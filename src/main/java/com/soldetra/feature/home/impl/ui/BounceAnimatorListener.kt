/*
 * Restarts the dialog's idle animations once an earlier animation ends: confirmText, read as an
 * ImageView, bobs up and down, and negativeText pulses in size and opacity. Before each new
 * animator starts, the builder's matching cancel method is called. Each new animator is then
 * stored back on the builder, in content and cancelListener, so the running animator stays
 * reachable there.
 */
package com.soldetra.feature.home.impl.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import com.soldetra.core.designsystem.DialogBuilder

class BounceAnimatorListener(
    private val builder: DialogBuilder,
    private val offset: Float
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        builder.confirmListener = null
        builder.cancelTranslationAnimation()
        val image = builder.confirmText as ImageView?
        if (image != null) {
            // With offset 20f the image moves from 0 to -20 px (upward) over 600 ms, then back
            // again, forever, easing at both ends.
            val floatAnimation = ObjectAnimator.ofFloat(
                image,
                View.TRANSLATION_Y,
                0.0f,
                -this.offset
            ).apply {
                duration = 600L
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                interpolator = AccelerateDecelerateInterpolator()
            }
            floatAnimation.start()
            builder.content = floatAnimation
        }
        builder.cancelScaleAnimation()
        val view = builder.negativeText as View?
        if (view != null) {
            val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.15f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.15f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.5f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            // The set's 800 ms duration overrides each child's, so scale 1.0 to 1.15 and alpha 1.0
            // to 0.5 run in step and reverse together indefinitely.
            AnimatorSet().apply {
                playTogether(scaleX, scaleY, alpha)
                duration = 800L
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }.also { builder.cancelListener = it }
        }
    }
}
