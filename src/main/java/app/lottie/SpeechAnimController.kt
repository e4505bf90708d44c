/*
 * Plays Lottie animations on one attached view and speaks text through a shared TTS engine.
 * attachView must come first, because playLottie does nothing until a view is set. Each play
 * installs a mode-0 AnimationEventDispatcher, which plays the file again when it ends unless
 * pendingEnd or skipNext stops it. Using the class for the first time preloads five animation
 * files into LottieCache.
 */
package app.lottie

import app.tts.PlaybackListener
import app.tts.TtsEngine
import app.util.holder.HelperHolder
import appcontext.AppContextHolder
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import android.app.Application
import matcher.PhonePatternMatcher

/**
 * Lottie 语音动画控制：播放动画并通过 TTS 朗读文本。
 */
class SpeechAnimController {

    companion object {
        const val DEFAULT_STATE = 0
        /**
         * Runs once, on first use of the class. AppContextHolder.application must already be set by
         * then.
         */
        init {
            val ctx: Application = AppContextHolder.app
            LottieCache.preload(ctx, "ai_common_idle.lottie")
            LottieCache.preload(ctx, "ai_common_talk.lottie")
            LottieCache.preload(ctx, "ai_common_listen.lottie")
            LottieCache.preload(ctx, "ai_common_dino_come_on.lottie")
            LottieCache.preload(ctx, "ai_common_dino_great.lottie")
        }

        @JvmStatic
        fun speakWithoutListener(controller: SpeechAnimController, text: String?) {
            controller.speak(text, null)
        }
    }

    var paused = false
    var lottieView: LottieAnimationView? = null
    var currentAnimationFile: String? = null
    var skipNext = false
    var lastPlayTime: Long = 0
    var pendingEnd = false

    fun attachView(view: LottieAnimationView) {
        this.lottieView = view
        // 需要镜像时用负 scaleX 翻转
        val currentScaleX = view.scaleX
        // Only the sign of scaleX follows isMirrored and its size is kept, so repeated attaches
        // never compound the flip: 1.5 becomes -1.5 when mirrored, and -1.5 becomes 1.5 when not.
        view.scaleX = if (PhonePatternMatcher.isMirrored(view)) -Math.abs(currentScaleX) else Math.abs(currentScaleX)
        // 无播放状态时默认 idle
        if (currentAnimationFile.isNullOrEmpty()) {
            currentAnimationFile = "ai_common_idle.lottie"
        }
        skipNext = false
        playLottie(currentAnimationFile)
    }

    fun playLottie(resName: String?) {
        if (resName == null) return
        val view = lottieView ?: return
        view.setRenderMode(RenderMode.HARDWARE)
        view.setRepeatCount(0)
        // Clearing listeners first leaves one replay listener per play. Otherwise every replay
        // would add another listener, and a single end would start several plays.
        view.removeAllAnimatorListeners()
        // 优先使用预加载缓存
        val cached = LottieCache.compositionCache[resName]
        if (cached != null) {
            view.setComposition(cached)
        } else {
            view.setAnimation(resName)
        }
        lastPlayTime = System.currentTimeMillis()
        view.addAnimatorListener(AnimationEventDispatcher(this, 0))
        view.playAnimation()
    }

    fun speak(text: String?, listener: PlaybackListener?) {
        // Null or empty text speaks nothing and only reports status 0 to the listener, if there is
        // one.
        if (text.isNullOrEmpty()) {
            listener?.onStatus(0)
            return
        }
        // The instance is created only when none exists, and the check is repeated under the
        // engine's class lock so that concurrent first calls do not each create one.
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        TtsEngine.instance!!.speakWithVoice(text, "zh-CN-XiaoshuangMultilingualNeural", HelperHolder(listener, 2, this, false))
    }
}
