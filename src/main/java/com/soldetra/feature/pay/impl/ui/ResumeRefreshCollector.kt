/*
 * Turns LocaleChangedEvent emissions into resume refreshes of the fragment's view model, skipping
 * events that are not newer than the shared timestamp.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.communication.event.LocaleChangedEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * 自定义 [FlowCollector]：收到时间戳比上次更新的事件后触发恢复刷新，再执行回调。
 *
 * - collector 侧用 [lastSeenTimestamp] 过滤已处理过的旧事件。
 */
internal class ResumeRefreshCollector(
    private val lastSeenTimestamp: Ref.LongRef,
    private val fragment: PayFragmentDelegate,
    private val onRefreshed: suspend () -> Unit,
) : FlowCollector<LocaleChangedEvent> {

    override suspend fun emit(value: LocaleChangedEvent) {
        // Equal timestamps count as already seen: with lastSeen at 5, a second event stamped 5 is
        // ignored.
        if (value.timestamp <= lastSeenTimestamp.element) return
        lastSeenTimestamp.element = value.timestamp
        fragment.viewModel.refresh(PayHomeViewModel.RefreshSource.RESUME)
        onRefreshed()
    }
}
