/*
 * Layout tasks run against the course detail activity, and each code picks the work: 0 sizes the
 * card to fill the visible area, 1 resets scroll tracking and slides the bottom nav back, and
 * other codes size the card mask to match the bottom nav.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.soldetra.feature.dalvovel.impl.R

class CourseDetailLayoutTask(
    val host:SmartCourseDetailActivity,
    val code: Int
):Runnable {
    override fun run() {
        when (code) {
            0 -> {
                val parentHeight = host.binding.scrollView.height
                val bottomNavHeight = host.resources.getDimensionPixelSize(R.dimen.bottom_nav_height)
                val topMargin = host.binding.card.top
                // For example, a 2000 px scroll view, a card top at 300 and a 200 px nav give
                // 1500. A result of zero or less leaves both minimum heights unchanged.
                val calculatedHeight = parentHeight - topMargin - bottomNavHeight
                if (calculatedHeight > 0) {
                    host.binding.card.minimumHeight = calculatedHeight
                    host.binding.content.minimumHeight = calculatedHeight
                }
            }
            1 -> {
                host.lastScrollY = 0
                if (host.isFloatShown && host.isFloatShown) {
                    host.isFloatShown = false
                    host.binding.bottomNav.animate().cancel()
                    host.binding.bottomNav.animate().translationY(0f)
                        .setDuration(host.showDelayMs)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                }
            }
            else -> {
                val bottomNavHeight = host.binding.bottomNav.height
                val layoutParams = host.binding.bottomNav.layoutParams as? FrameLayout.LayoutParams
                // Layout params of any other type count as a zero margin. For example, a 160 px
                // nav with a 24 px top margin gives 184.
                val totalHeight = bottomNavHeight + (layoutParams?.topMargin ?: 0)
                host.binding.cardMask.layoutParams.height = totalHeight
                host.binding.cardMask.requestLayout()
            }
        }
    }
}
