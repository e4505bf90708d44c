package com.soldetra.feature.bravenia.learn.view

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import java.text.NumberFormat

/**
 * A text view that counts a whole number up or down to a new value (the lesson result figures),
 * shown as prefix + formatted number + suffix.
 */
class RollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    enum class AnimationMode { SMOOTH, FIXED_DURATION, FIXED_SPEED }

    var animationMode = AnimationMode.FIXED_DURATION
    var animationDuration = 1000L
    var animationInterpolator: TimeInterpolator = LinearInterpolator()
    var numberFormat: NumberFormat = NumberFormat.getIntegerInstance()
    var prefix = ""
    var suffix = ""

    private var current = 0
    private var animator: ValueAnimator? = null

    /** Rolls from the number shown now to [number]. */
    fun setNumberFromCurrent(number: Int) {
        animator?.cancel()
        val start = current
        current = number
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            interpolator = animationInterpolator
            addUpdateListener(RollingTextAnimationListener(start.toDouble(), number.toDouble(), this@RollingTextView))
            start()
        }
    }
}
