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
    override fun onAnimationEnd(animation: Animator) {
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
                    smartRefreshLayout.field("reboundAnimator").set(smartRefreshLayout, null)
                    val state = smartRefreshLayout.state
                    if (smartRefreshLayout.field("mSpinner").getInt(smartRefreshLayout) == 0
                        && state.run { !isOpening && !isDragging && this != RefreshState.None }
                    ) {
                        smartRefreshLayout.callProtected("notifyStateChanged", RefreshState.None)
                    } else if (state != smartRefreshLayout.field("mViceState").get(smartRefreshLayout)) {
                        smartRefreshLayout.callProtected("setViceState", state)
                    }
                }
            }
            6 -> {
                if (animation == null || animation.duration != 0L) {
                    val learnPageState = target as LearnPageState
                    val holder = learnPageState.holder
                    val smartRefreshLayout = (holder as LoadMoreTask).layout
                    smartRefreshLayout.field("mFooterLocked").setBoolean(smartRefreshLayout, false)
                    if (holder.shouldReset) smartRefreshLayout.setNoMoreData(true)
                    // The holder is read again after setNoMoreData(true). The LoadFinish check sees
                    // whatever state that call left.
                    val holder2 = learnPageState.holder
                    if ((holder2 as LoadMoreTask).layout.state == RefreshState.LoadFinish) {
                        val holder3 = learnPageState.holder
                        (holder3 as LoadMoreTask).layout.callProtected("notifyStateChanged", RefreshState.None)
                    }
                }
            }
            else -> {
                // The end of an auto-refresh animation. The library's kernel handles it publicly:
                // a zero-duration animation is skipped; otherwise the rebound animator is cleared
                // and, with a refresh listener, the state goes to ReleaseToRefresh (unless already
                // there) and refreshing starts; without one the state returns to None.
                val dispatcher = (target as RefreshTask).layout.RefreshKernelImpl()
                dispatcher.onAutoRefreshAnimationEnd(animation, false)
            }
        }
    }
}

/** A protected field of the refresh layout, read and written the way the library's own code does. */
private fun SmartRefreshLayout.field(name: String) =
    SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }

/** Calls one of the refresh layout's protected state methods. */
private fun SmartRefreshLayout.callProtected(name: String, state: RefreshState) {
    SmartRefreshLayout::class.java.getDeclaredMethod(name, RefreshState::class.java)
        .apply { isAccessible = true }.invoke(this, state)
}
