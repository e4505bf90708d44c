/*
 * Handles the pull-up load-more gesture on the radio list. It stops on a network error or when no
 * more data is known, and otherwise asks the view model for the next page.
 */
package com.soldetra.feature.radio.impl.ui

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import timber.log.Timber

/**
 * Handles pull-up-load-more for the radio home list.
 */
class RadioHomeLoadMoreHandler(
    private val fragment: RadioHomeFragment,
) : OnLoadMoreListener {

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A true result means the network error case applies, so the footer is finished as failed
        // and nothing is requested.
        if (fragment.showNetworkError(false)) {
            (refreshLayout as SmartRefreshLayout).finishLoadMore(false)
            return
        }

        val state = fragment.viewModel.uiStateFlow.value
        Timber.d("FM loadMore triggered: hasMore=${state.hasMore}, isLoadingMore=${state.isLoadingMore}, audioSize=${state.audioList.size}, noMoreDataReached=${fragment.noMoreDataReached}")

        // If no-more is already reached or hasMore=false, finish as no-more.
        if (fragment.noMoreDataReached || !state.hasMore) {
            Timber.d("FM loadMore blocked: no more data, finishLoadMoreWithNoMoreData")
            // Sticky until RadioHomeRefreshHandler clears it on pull-to-refresh, so later pulls
            // stop here without reading hasMore again.
            fragment.noMoreDataReached = true
            val layout = refreshLayout as SmartRefreshLayout
            layout.setNoMoreData(true)
            layout.finishLoadMoreWithNoMoreData()
            return
        }

        val viewModel = fragment.viewModel
        // The state is read again here to use its current value. For example, with hasMore=true
        // and isLoadingMore=true no second request is sent while a load is still running.
        val current = viewModel.uiStateFlow.value
        if (!current.isLoadingMore && current.hasMore) {
            viewModel.loadDetailList(current.selectedTypeId, current.selectedAgeId, isLoadMore = true)
        }
    }
}
