package shake

import android.animation.ValueAnimator
import com.soldetra.feature.radio.impl.ui.view.RadioShakeView
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * Frame listener of the "now playing" bars. Kind 0 (RadioShakeView): the animator's 0..100 value
 * moves each of the four bars on its own phase, so they rise and fall out of step.
 */
class ShakeUpdateListener(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind != 0) return
        val view = target as RadioShakeView
        val t = (animation.animatedValue as Int) / 100f
        val bars = listOf(view.firstBar, view.secondBar, view.thirdBar, view.fourthBar)
        bars.forEachIndexed { i, bar ->
            // Example: at t = 0.25 the first bar (phase 0) is at 100, the third (phase 0.5) at 0,
            // both floored at 20 so a bar never disappears.
            val level = abs(sin((t + i * 0.25f) * PI)).toFloat()
            bar.progress = (20 + level * 80).toInt()
        }
    }
}
