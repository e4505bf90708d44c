/*
 * Hides the bottom panel with an animation when the list scrolls vertically. While the panel is
 * hidden and no finger is down, each scroll event reschedules pendingRunnable for 150 ms later.
 * Together with RadioHomeTouchListener, this means the runnable runs only after scrolling has
 * stopped and the finger is lifted.
 */
package com.soldetra.feature.radio.impl.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.widget.effects.AnimationEndDispatcher

/**
 * 列表纵向滚动时以动画隐藏面板；未触摸时延迟 150ms 执行 pendingRunnable。
 */
class RadioHomeScrollListener(
    private val fragment: RadioHomeFragment,
) : View.OnScrollChangeListener {

    override fun onScrollChange(
        view: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // 仅在纵向滚动位置变化时处理
        if (scrollY == oldScrollY) return
        if (!fragment.isPanelHidden && !fragment.isPanelHidden) {
            fragment.isPanelHidden = true
            // Stops a show animation still running so two animators do not fight over translationY.
            fragment.animator?.cancel()
            // Slides the panel down by its own height, from 0 to height, over 250 ms.
            fragment.animator = ObjectAnimator.ofFloat(
                fragment.binding.bottomPanel,
                View.TRANSLATION_Y,
                0f,
                fragment.binding.bottomPanel.height.toFloat(),
            ).apply {
                duration = 250
                interpolator = DecelerateInterpolator()
                addListener(AnimationEndDispatcher(fragment, 4))
            }.also { it.start() }
        }
        // Removing before posting keeps only one pending run. For example, scroll events at 0, 50
        // and 100 ms lead to a single run at about 250 ms.
        if (!fragment.isTouching && fragment.isPanelHidden) {
            fragment.mainHandler.removeCallbacks(fragment.pendingRunnable)
            fragment.mainHandler.postDelayed(fragment.pendingRunnable, 150)
        }
    }
}
