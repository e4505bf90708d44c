/*
 * Restores a Lottie view's full frame range after a segment finishes, then notifies an optional
 * end callback.
 */
package app.promo

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

class LottieEndListener(
    val holder: TaskHolder,
    val callback: AnimationEndListener?
) : Animator.AnimatorListener {

    /**
     * Resets frames to 0 through count, the max frame captured when the holder loaded the file,
     * undoing the limit playRange set.
     */
    override fun onAnimationEnd(animation: Animator) {
        (holder.data as LottieAnimationView).setMinAndMaxFrame(0, holder.count)
        callback?.onAnimationEnd()
    }

    override fun onAnimationStart(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
