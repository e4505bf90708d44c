package app.widget.effects

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apicall.LearnPageState
import com.jaygoo.widget.d
import com.soldetra.feature.radio.impl.databinding.FragmentRadioHomeBinding
import com.soldetra.feature.radio.impl.ui.RadioHomeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.cyvonex.app.framework.view.SuperSwipeRefreshLayout
import refreshtask.LoadMoreTask
import refreshtask.RefreshTask

/**
 * 按 mode 分发的动画结束监听，target 的类型由 mode 决定。
 */
class AnimationEndDispatcher(
    val target: Any,
    val mode: Int,
) : AnimatorListenerAdapter() {

    /**
     * Each branch casts target to the type its mode expects. A mismatch throws ClassCastException
     * only when the animation ends, not when the listener is built.
     */
    override fun onAnimationEnd(animation: Animator?) {
        when (mode) {
            0 -> {
                // 动画结束后从父容器移除
                val tvAdd = target as TextView
                val parent = tvAdd.parent
                // A view that is already detached is left alone, so a repeated end callback does
                // nothing.
                if (parent is ViewGroup) parent.removeView(tvAdd)
            }
            1 -> {
                (target as SuperSwipeRefreshLayout).reset()
            }
            2 -> {
                val anim = target as d
                anim.y = 0f
                anim.H?.invalidate()
            }
            3 -> {
                (target as () -> Unit).invoke()
            }
            4 -> {
                val self = target as RadioHomeFragment
                // The panel is hidden only while isPanelHidden is set. Otherwise it keeps its
                // visibility.
                if (self.isPanelHidden) {
                    val binding = self.binding as FragmentRadioHomeBinding
                    binding.bottomPanel.visibility = View.INVISIBLE
                }
            }
            // A null animation still runs this block. Only a non-null animation with zero duration
            // is skipped.
            5 -> {
                // 时长为 0 的动画不处理
                if (animation == null || animation.duration != 0L) {
                    val smartRefreshLayout = target as SmartRefreshLayout
                    smartRefreshLayout.Z0 = null
                    if (smartRefreshLayout.b_3 == 0
                        && smartRefreshLayout.M0.run { !isOpening && !isDragging && this != RefreshState.None }
                    ) {
                        smartRefreshLayout.p(RefreshState.None)
                    } else if (smartRefreshLayout.M0 != smartRefreshLayout.N0) {
                        smartRefreshLayout.setViceState(smartRefreshLayout.M0)
                    }
                }
            }
            6 -> {
                if (animation == null || animation.duration != 0L) {
                    val learnPageState = target as LearnPageState
                    val holder = learnPageState.holder
                    val smartRefreshLayout = (holder as LoadMoreTask).layout
                    smartRefreshLayout.S0 = false
                    if (holder.shouldReset) smartRefreshLayout.r(true)
                    // The holder is read again after r(true). The LoadFinish check sees whatever
                    // state that call left.
                    val holder2 = learnPageState.holder
                    if ((holder2 as LoadMoreTask).layout.M0 == RefreshState.LoadFinish) {
                        val holder3 = learnPageState.holder
                        (holder3 as LoadMoreTask).layout.p(RefreshState.None)
                    }
                }
            }
            else -> {
                val dispatcher = (target as RefreshTask).layout.L0
                // Unlike modes 5 and 6, the target is cast and L0 is read before the zero-duration
                // check. A wrong target type therefore fails even when the rest would be skipped.
                if (animation != null && animation.duration == 0L) return
                val layout = dispatcher.target
                val smartRefreshLayout = layout as SmartRefreshLayout
                smartRefreshLayout.Z0 = null
                if (smartRefreshLayout.G0 != null) {
                    // Avoids re-entering ReleaseToRefresh when already in it. Refreshing is
                    // started either way whenever G0 is set.
                    if (smartRefreshLayout.M0 != RefreshState.ReleaseToRefresh)
                        dispatcher.changeState(RefreshState.ReleaseToRefresh)
                    smartRefreshLayout.setStateRefreshing(true)
                } else {
                    dispatcher.changeState(RefreshState.None)
                }
            }
        }
    }
}
