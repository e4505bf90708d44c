/*
 * Plays the entrance animation of up to two login option views as a Runnable. Pivots are set on
 * the selected views first, so their scale animates around that point. Each selected view animates
 * to full opacity and scale over 380 ms with the shared decelerate interpolator. The second view
 * waits 100 ms when the first also animates, giving a staggered entrance, or starts at once when
 * it animates alone.
 */
package com.soldetra.feature.account.impl.ui.login

import android.view.animation.DecelerateInterpolator

class LoginAnimationRunnable(
    val animateFirstView: Boolean,
    val activity: LoginAccountActivity,
    val pivot: Float,
    val animateSecondView: Boolean,
    val interpolator: DecelerateInterpolator
) : Runnable {
    override fun run() {
        if (animateFirstView) {
            activity.binding.firstOptionView.pivotX = pivot
            activity.binding.firstOptionView.pivotY = pivot
        }
        if (animateSecondView) {
            activity.binding.secondOptionView.pivotX = pivot
            activity.binding.secondOptionView.pivotY = pivot
        }
        if (animateFirstView) {
            activity.binding.firstOptionView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(380L)
                .setInterpolator(interpolator)
                .start()
        }
        if (animateSecondView) {
            activity.binding.secondOptionView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(380L)
                .setStartDelay(if (animateFirstView) 100L else 0L)
                .setInterpolator(interpolator)
                .start()
        }
    }
}
