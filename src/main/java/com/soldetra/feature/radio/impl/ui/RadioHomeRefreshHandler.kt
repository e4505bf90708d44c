/*
 * Handles pull-to-refresh on the radio list. It resets the no-more-data state that load-more set,
 * then asks the view model to reload.
 */
package com.soldetra.feature.radio.impl.ui

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import timber.log.Timber

/**
 * Handles pull-to-refresh for the radio home list.
 */
class RadioHomeRefreshHandler(
    private val fragment: RadioHomeFragment,
    private val refreshLayout: SmartRefreshLayout,
) : OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (fragment.showNetworkError(true)) {
            (refreshLayout as SmartRefreshLayout).finishRefresh(0, false, null)
            return
        }

        Timber.d("FM refresh triggered: page reset expected, clearNoMoreData=true")
        // Clear previous noMoreData state when user starts refresh.
        fragment.noMoreDataReached = false
        // Resets the footer through the layout passed to the constructor, so later load-more pulls
        // can fetch pages again.
        this.refreshLayout.setNoMoreData(false)
        fragment.viewModel.onPullToRefresh()
    }
}
