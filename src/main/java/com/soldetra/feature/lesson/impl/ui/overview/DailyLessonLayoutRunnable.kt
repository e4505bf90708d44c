/*
 * Runs one of three layout tasks on the overview activity, chosen by mode. Mode 0 stretches the
 * list and state views to fill the scroll area. Mode 1 clears the stored scroll offset and slides
 * a hidden footer bar back into place. Any other value sizes the footer spacer to match the footer
 * bar.
 */
package com.soldetra.feature.lesson.impl.ui.overview

import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

class DailyLessonLayoutRunnable(private val activity: DailyLessonOverviewActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // 让列表与状态视图至少撑满滚动区域的剩余高度。
                val height = activity.binding.contentScroll.height
                val bottomOffset = activity.resources.getDimensionPixelSize(2131167343)
                // Example: a scroll height of 2000, a list top of 300 and an offset of 100 give
                // 1600. A result of zero or less leaves the minimum heights as they are.
                val minHeight = height - activity.binding.contentList.top - bottomOffset
                if (minHeight > 0) {
                    activity.binding.contentList.minimumHeight = minHeight
                    activity.binding.stateLayout.minimumHeight = minHeight
                }
            }
            1 -> {
                // 重置滚动距离，并把隐藏的底部栏动画移回原位。
                activity.lastScrollY = 0
                if (activity.headerCollapsed) {
                    activity.headerCollapsed = false
                    // Cancelling first stops any footer animation still running before the new one
                    // starts.
                    activity.binding.footerBar.animate().cancel()
                    activity.binding.footerBar.animate()
                        .translationY(0f)
                        .setDuration(activity.longAnimDuration)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                }
            }
            else -> {
                // 底部占位高度与底部栏保持一致。
                val layoutParams: ViewGroup.LayoutParams = activity.binding.footerSpace.layoutParams
                layoutParams.height = activity.binding.footerBar.height
                // Changing the layoutParams object in place does not start a new layout pass, so
                // this request is needed.
                activity.binding.footerSpace.requestLayout()
            }
        }
    }
}
