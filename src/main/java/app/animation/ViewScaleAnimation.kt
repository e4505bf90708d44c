package app.animation

import android.animation.Animator
import android.view.View

/** The same pop as [AnimationUtils2.playScaleAnimation], on this view. */
fun View.playScaleAnimation(
    duration: Int, scaleStart: Float, scalePeak: Float, scaleEnd: Float,
    alphaStart: Float, alphaMid: Float, alphaEnd: Float
): Animator = AnimationUtils2.playScaleAnimation(
    this, duration, scaleStart, scalePeak, scaleEnd, alphaStart, alphaMid, alphaEnd
)
