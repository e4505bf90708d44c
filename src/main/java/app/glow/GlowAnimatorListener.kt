/*
 * Drives a BreathingGlowView from a ValueAnimator. Each frame's animated value is read as a Float
 * phase and becomes the view's currentAlpha in mode 0, or its currentScale in any other mode. The
 * view supplies the percent thresholds and maxima, and this listener only maps phase to a value.
 */
package app.glow

import android.animation.ValueAnimator
import app.bridge.MessageFormatter
import com.soldetra.feature.lesson.impl.ui.lessoncard.widget.BreathingGlowView

class GlowAnimatorListener(@JvmField val glowView: BreathingGlowView, 
    @JvmField val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override
        fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val phase = animation.getAnimatedValue() as Float
                val fadeInEnd = glowView.fadeInEndPercent

                val newAlpha: Float

                // Alpha rises linearly to maxOpacity at fadeInEnd, falls back to zero at
                // fadeOutEnd, and stays zero after that. For example, with fadeInEnd 0.3,
                // fadeOutEnd 0.8 and maxOpacity 1, phase 0.15 gives 0.5 and phase 0.55 gives 1 −
                // 0.25/0.5 = 0.5.
                if (phase <= fadeInEnd) {
                    // 페이드 인 단계
                    val fadeInProgress = phase / fadeInEnd
                    newAlpha = fadeInProgress * glowView.maxOpacity
                } else {
                    val fadeOutEnd = glowView.fadeOutEndPercent
                    if (phase <= fadeOutEnd) {
                        // 페이드 아웃 단계
                        val fadeOutProgress = (phase - fadeInEnd) / (fadeOutEnd - fadeInEnd)
                        newAlpha = (1.0f - fadeOutProgress) * glowView.maxOpacity
                    } else {
                        // 주기 끝
                        newAlpha = 0.0f
                    }
                }

                glowView.currentAlpha = newAlpha
            }
            else -> {
                val pulsePhase = animation.getAnimatedValue() as Float
                val startPecent = glowView.scaleStartPercent

                val newScale: Float

                // Scale holds at 1.0 up to scaleStartPercent and comes from MessageFormatter.lerp
                // between scaleStartPercent and scaleEndPercent, with pulseProgress running from 0
                // to 1. After scaleEndPercent it holds at maxScale.
                if (pulsePhase <= startPecent) {
                    newScale = 1.0f
                } else {
                    val endPercent = glowView.scaleEndPercent
                    if (pulsePhase <= endPercent) {
                        val pulseProgress = (pulsePhase - startPecent) / (endPercent - startPecent)
                        newScale = MessageFormatter
                            .lerp(glowView.maxScale, 1.0f, pulseProgress, 1.0f)
                    } else {
                        newScale = glowView.maxScale
                    }
                }

                glowView.currentScale = newScale
            }
        }

        // This runs for both modes, so the new value is drawn on the next frame.
        glowView.invalidate()
    }
}
