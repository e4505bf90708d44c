/*
 * Deferred Runnable for the course list fragment. Mode 0 ends a scroll burst: it clears the
 * accumulated distance and shows the header again if it was hidden. Any other mode reapplies
 * edge-to-edge styling to the host window.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.view.Window
import app.widget.effects.EdgeToEdgeHelper

/**
 * 通用的延迟执行任务类
 */
internal class FragmentDeferredTask(
    private val fragment: SmartCourseListFragment,
    private val mode: Int
) : Runnable {
    
    override fun run() {
        when (mode) {
            0 -> {
                // 重置累计滚动距离，顶部栏已隐藏时再处理
                fragment.lastScrollY = 0
                
                if (fragment.pendingHeaderShow) {
                    fragment.animateHeaderIn()
                }
            }
            else -> {
                // The activity is null once the fragment is detached, so the styling is skipped
                // then.
                val window: Window? = fragment.activity?.window
                if (window != null) {
                    EdgeToEdgeHelper.applyTo(window)
                }
            }
        }
    }
}
