/*
 * Handles two callbacks for the course list fragment. When the selection page returns OK, the
 * selected SN is stored in the view model and its entry is loaded; with no SN, the view model
 * simply reloads. Each scroll adds its distance to the fragment's lastScrollY. Past
 * scrollThresholdPx, it slides the header up and hides the main activity's bottom bars once,
 * marked by pendingHeaderShow. Every scroll reposts deferredTask 150 ms later, so it runs only
 * after scrolling pauses.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.app.Activity
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.widget.NestedScrollView
import com.soldetra.core.common.ui.UiActionMarker
import com.soldetra.feature.main.impl.ui.MainActivity
import kotlin.math.abs

/**
 * 滚动监听器类，用于课程列表页面的滚动监听
 * 负责：监听滚动事件，实现顶部栏和底部导航栏的隐藏动画；处理选择页回传结果
 * 类型：ActivityResultCallback<ActivityResult> + NestedScrollView.OnScrollChangeListener
 */
internal class SmartCourseListCallbacks(
    private val fragment: SmartCourseListFragment
) : ActivityResultCallback<ActivityResult>,
    NestedScrollView.OnScrollChangeListener {
    
    /**
     * ActivityResult 回调：处理从选择页回传的 SN 并刷新数据
     * @param result 选择页返回结果（包含选中 SN）
     */
    override fun onActivityResult(result: ActivityResult) {
        // Any result code other than RESULT_OK leaves the selection and the data unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            val sn = result.data?.getStringExtra("selected_level_sn")
            val validSn = sn?.let { it }
            if (validSn != null) {
                fragment.viewModel.selectedSn = validSn
                fragment.viewModel.loadEntry(validSn, true)
            } else {
                fragment.viewModel.reload()
            }
        }
    }
    
    /**
     * 滚动变化监听
     * @param v NestedScrollView
     * @param scrollX 水平滚动值
     * @param scrollY 垂直滚动值
     * @param oldScrollX 旧的水平滚动值
     * @param oldScrollY 旧的垂直滚动值
     */
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // 计算滚动距离
        val delta = abs(scrollY - oldScrollY)
        // The distance is absolute, so scrolling up and down both count: moving from 100 to 60 and
        // then to 90 adds 40 + 30 = 70.
        fragment.lastScrollY += delta
        
        // 检查滚动距离是否超过阈值
        if (fragment.lastScrollY > fragment.scrollThresholdPx) {
            // 隐藏顶部栏和底部导航
                if (!fragment.pendingHeaderShow) {
                    val binding = fragment.binding
                    if (binding != null) {
                        // Set before the animation starts, so later scroll events in the same
                        // burst skip hiding the header again.
                        fragment.pendingHeaderShow = true
                        
                        // 动画隐藏顶部栏
                        binding.rlHeader.let { header ->
                            header.animate().cancel()
                            // The header moves up by its own height, which puts it fully above its
                            // top edge; a running animation is cancelled first.
                            header.animate()
                                .translationY(-header.height.toFloat())
                                .setDuration(fragment.hideDurationMs)
                                .setInterpolator(AccelerateDecelerateInterpolator())
                                .start()
                        }
                        
                        // 隐藏底部导航
                        val uiActionMarker = fragment.activity as? UiActionMarker
                        if (uiActionMarker != null) {
                            (uiActionMarker as MainActivity).hideBottomBars()
                        }
                    }
            }
        }
        
        // 延迟隐藏任务
        val target = fragment.binding.scrollView
        target.removeCallbacks(fragment.deferredTask)
        // Removing and then reposting means the task fires 150 ms after the last scroll event, not
        // after the first one.
        fragment.binding.scrollView.postDelayed(fragment.deferredTask, 150L)
    }
}
