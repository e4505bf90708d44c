/*
 * Maps the animator's fraction onto the start-to-end range and shows it as prefix, formatted
 * number, suffix.
 */
package com.soldetra.feature.bravenia.learn.view

import android.animation.ValueAnimator

/**
 * 滚动动画
 */
class RollingTextAnimationListener(
    val startValue: Double,
    val endValue: Double,
    val textView: RollingTextView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        // The animator must yield Float values. For example, 10 to 20 at 0.55 gives 15.5, which
        // toInt truncates to 15.
        val value = startValue + (endValue - startValue) * progress
        val text = textView.numberFormat.format(value.toInt())
        textView.text = textView.prefix + text + textView.suffix
    }
}
