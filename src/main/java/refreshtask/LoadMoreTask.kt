package refreshtask

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A finished load-more of [layout]: AnimationEndDispatcher mode 6 unlocks the footer when its
 * animation ends and, when [shouldReset], marks that there is no more data.
 */
class LoadMoreTask(@JvmField val layout: SmartRefreshLayout, @JvmField val shouldReset: Boolean)
