package refreshtask

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** An auto-refresh of [layout]; AnimationEndDispatcher's default mode finishes it when its animation ends. */
class RefreshTask(@JvmField val layout: SmartRefreshLayout)
