/*
 * Routes Animator callbacks by mode and casts target to whatever that mode needs. Only end and
 * cancel do any work: mode 0 keeps a SpeechAnimController animation looping, mode 1 hides a View,
 * and other modes run a function.
 */
package app.lottie

import android.animation.Animator
import android.view.View

/**
 * 按 mode 分发的 AnimatorListener：
 * 0 为 [SpeechAnimController] 的播放结束处理，1 为隐藏 View，其他为执行回调。
 */
class AnimationEventDispatcher(
    val target: Any,
    val mode: Int,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {} // 空
            1 -> {} // 空
            else -> {} // 空
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                val controller = target as SpeechAnimController
                val elapsed = System.currentTimeMillis() - controller.lastPlayTime
                // Example: an end 150 ms after playLottie set lastPlayTime only sets pendingEnd.
                // An end at 250 ms, with pendingEnd and skipNext false, plays the same file again,
                // and that play installs a new dispatcher, so the loop goes on.
                if (elapsed < 200 && !controller.skipNext) {
                    // 播放时间过短时只做标记，不再重新播放
                    controller.pendingEnd = true
                } else if (!controller.pendingEnd && !controller.skipNext) {
                    controller.playLottie(controller.currentAnimationFile)
                }
            }
            1 -> (target as View).visibility = View.INVISIBLE
            else -> (target as () -> Unit).invoke()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            // The end callback that follows a cancel sees skipNext and does not replay.
            0 -> (target as SpeechAnimController).skipNext = true
            1 -> {} // 空
            else -> {} // 空
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (mode) {
            0 -> {} // 空
            1 -> {} // 空
            else -> {} // 空
        }
    }
}
