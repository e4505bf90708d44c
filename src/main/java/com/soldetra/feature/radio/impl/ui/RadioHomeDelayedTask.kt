/*
 * Runs one of three deferred actions on a RadioHomeFragment, chosen by the action code. Code 0
 * syncs the lyric padding, 1 slides a hidden bottom panel back in, and any other code performs a
 * pending scroll to the top of the list. It shares the isPanelHidden and animator state with the
 * scroll listener that hides the panel.
 */
package com.soldetra.feature.radio.impl.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * RadioHomeFragment 的延迟任务，按 action 执行不同操作。
 */
class RadioHomeDelayedTask(
    private val fragment: RadioHomeFragment,
    private val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> fragment.syncLyricBottomPadding()
            // Clearing the flag before animating keeps a repeated run from starting a second show
            // animation.
            1 -> if (fragment.isPanelHidden) {
                fragment.isPanelHidden = false
                fragment.animator?.cancel()
                val bind = fragment.binding
                bind.bottomPanel.visibility = View.VISIBLE
                // Starts from the current translationY rather than the panel height, so a hide
                // that was cut short resumes smoothly. It is stored in fragment.animator so a
                // later hide can cancel it.
                ObjectAnimator.ofFloat(
                    bind.bottomPanel,
                    View.TRANSLATION_Y,
                    fragment.binding.bottomPanel.translationY,
                    0f,
                ).apply {
                    duration = 250
                    interpolator = DecelerateInterpolator()
                }.also { fragment.animator = it }.start()
            }
            else -> if (fragment.pendingScrollToTop) {
                // Clearing the flag first makes the scroll to position 0 happen once per request.
                fragment.pendingScrollToTop = false; fragment.binding.rvFmAudio.scrollToPosition(0)
            }
        }
    }
}
