package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager

/**
 * View animations of the study screens: fades, alpha/scale animators and the pressed look of
 * action buttons.
 */
object AnimationUtils2 {

    /** Fades the changes made to the group's children right after this call, over [duration] ms. */
    @JvmStatic
    fun fadeTransition(group: ViewGroup, duration: Int, listener: Transition.TransitionListener?) {
        val fade = Fade().setDuration(duration.toLong())
        listener?.let { fade.addListener(it) }
        TransitionManager.beginDelayedTransition(group, fade)
    }

    /** Fades the view in from transparent and makes it visible. */
    @JvmStatic
    fun fadeIn(view: View, duration: Int, listener: Animator.AnimatorListener?): Animator {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        return animateAlpha(view, duration, 0, 0f, 1f).also { a -> listener?.let { a.addListener(it) } }
    }

    @JvmStatic
    fun animateAlpha(view: View, duration: Int, delay: Int, from: Float, to: Float): Animator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", from, to)
        animator.duration = duration.toLong()
        animator.startDelay = delay.toLong()
        animator.start()
        return animator
    }

    /** Alpha from [from] to [to]; with [isGone] the view is GONE at the end; then [onEnd] runs. */
    @JvmStatic
    fun animateAlpha(
        view: View, from: Float, to: Float, duration: Int, delay: Int,
        isGone: Boolean = false, onEnd: (() -> Unit)? = null
    ): Animator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", from, to)
        animator.duration = duration.toLong()
        animator.startDelay = delay.toLong()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (isGone) view.visibility = View.GONE
                onEnd?.invoke()
            }
        })
        animator.start()
        return animator
    }

    @JvmStatic
    fun animateAlphaScale(
        view: View, duration: Int, delay: Int,
        alphaFrom: Float, alphaTo: Float, scaleFrom: Float, scaleTo: Float
    ): Animator {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(view, "alpha", alphaFrom, alphaTo),
            ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, scaleTo),
            ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, scaleTo)
        )
        set.duration = duration.toLong()
        set.startDelay = delay.toLong()
        set.start()
        return set
    }

    /** Scale through start, peak and end (both axes), alpha through the three given values. */
    @JvmStatic
    fun playScaleAnimation(
        view: View, duration: Int, scaleStart: Float, scalePeak: Float, scaleEnd: Float,
        alphaStart: Float, alphaMid: Float, alphaEnd: Float
    ): Animator {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(view, "scaleX", scaleStart, scalePeak, scaleEnd),
            ObjectAnimator.ofFloat(view, "scaleY", scaleStart, scalePeak, scaleEnd),
            ObjectAnimator.ofFloat(view, "alpha", alphaStart, alphaMid, alphaEnd)
        )
        set.duration = duration.toLong()
        set.start()
        return set
    }

    /** An inactive button takes no taps and shows dimmed. */
    @JvmStatic
    fun setActive(view: View, active: Boolean) {
        view.isEnabled = active
        view.alpha = if (active) 1f else 0.5f
    }
}
