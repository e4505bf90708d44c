/*
 * Runs one of three UI adjustments on SmartLevelSelectFragment. It reads and writes the fragment's
 * scrollDistance and isTopBarHidden and casts its binding to SmartLevelFragmentSelectBinding, so
 * it must run while that binding exists.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.view.animation.DecelerateInterpolator
import androidx.core.widget.NestedScrollView
import com.soldetra.core.common.ui.UiActionMarker
import com.soldetra.feature.main.impl.ui.MainActivity
import com.soldetra.feature.dalvovel.impl.databinding.SmartLevelFragmentSelectBinding
import app.widget.effects.EdgeToEdgeHelper

/**
 * [SmartLevelSelectFragment] 按 mode 执行的 Runnable：
 * 0 复位顶部栏并显示底部栏，1 按顶部栏高度设置滚动区的顶部内边距，其他值处理 Activity 的窗口。
 */
class SmartLevelSelectRunnable(val fragment: SmartLevelSelectFragment, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The accumulated scroll distance is reset even when the bar is already visible.
                fragment.scrollDistance = 0
                if (fragment.isTopBarHidden) {
                    // The flag is cleared before animating, so running this again while the bar is
                    // visible does nothing.
                    fragment.isTopBarHidden = false
                    val focusView = (fragment.binding as SmartLevelFragmentSelectBinding).topBar
                    // Cancelling any running hide animation lets the bar slide back from its
                    // current offset to 0 over 500 ms.
                    focusView.animate().cancel()
                    focusView.animate().translationY(0f).setDuration(500L).setInterpolator(DecelerateInterpolator()).start()
                    (fragment.activity as? UiActionMarker)?.let { (it as MainActivity).showBottomBars() }
                }
            }
            1 -> {
                ((fragment)).apply {
                    // The height is 0 until the top bar has been laid out, so the padding only
                    // matches the bar once layout has run.
                    val innerPadding = (binding as SmartLevelFragmentSelectBinding).topBar.height
                    (binding as SmartLevelFragmentSelectBinding).scrollView.let { (it as? NestedScrollView)?.setPadding(it.paddingLeft, innerPadding, it.paddingRight, it.paddingBottom) }
                }
            }
            else -> {
                // Nothing happens if the fragment has no activity or the activity has no window.
                fragment.activity?.window?.let { EdgeToEdgeHelper.applyTo(it) }
            }
        }
    }
}
