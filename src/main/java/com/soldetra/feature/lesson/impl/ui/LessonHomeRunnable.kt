/*
 * Runnable whose mode picks one of three UI tasks for the home fragment. Mode 0 zeroes the
 * fragment's settle count and calls onContentSettled if content is visible. Mode 1 rebuilds the
 * pending scroll targets from the section lists and then runs them. Any other mode applies
 * edge-to-edge to the activity window. Modes 0 and 1 do nothing once the binding is null.
 */
package com.soldetra.feature.lesson.impl.ui

import androidx.recyclerview.widget.RecyclerView
import app.widget.effects.EdgeToEdgeHelper

/**
 * 每日课首页 Fragment 的 Runnable。
 * mode 0：重置计数并按需回调；mode 1：收集各列表的高亮位置；其他：处理 Activity 窗口。
 */
class LessonHomeRunnable(
    private val fragment: DailyLessonHomeFragment,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (fragment.binding != null) {
                    fragment.settleCount = 0
                    if (fragment.isContentVisible) {
                        fragment.onContentSettled()
                    }
                }
            }
            1 -> {
                if (fragment.binding != null) {
                    val positions = fragment.pendingScrolls
                    // Clearing first makes each run replace the targets rather than append to the
                    // previous list.
                    positions.clear()
                    val binding = fragment.binding
                    if (binding != null) {
                        val container = binding.sectionContainer
                        val childCount = container.childCount
                        // Only direct RecyclerView children with a DailyLessonCardAdapter count,
                        // and a list with no highlighted card adds no pair; for example,
                        // highlights at indices 2 and 4 yield one pair with index 2.
                        for (i in 0 until childCount) {
                            val child = container.getChildAt(i)
                            if (child is RecyclerView) {
                                val adapter = child.adapter as? DailyLessonCardAdapter
                                if (adapter != null) {
                                    // 每个列表中第一个高亮卡片的位置
                                    val index = adapter.currentList.indexOfFirst { it.isHighlight }
                                    if (index >= 0) {
                                        positions.add(Pair(child, index))
                                    }
                                }
                            }
                        }
                    }
                    // This is called even when no pair was added, so the scroll pass sees an empty
                    // list.
                    fragment.runPendingScrolls()
                }
            }
            else -> {
                // When the fragment has no activity, the window is null and nothing is applied.
                val window = fragment.activity?.window
                if (window != null) {
                    EdgeToEdgeHelper.applyTo(window)
                }
            }
        }
    }
}
