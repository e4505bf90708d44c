package com.soldetra.feature.pay.impl.ui

/**
 * 监听 paymentEventHub 的事件 Flow，交由 [PayHomeEventCollector] 处理。
 */
internal class ObservePaymentEventsAction(private val viewModel: PayHomeViewModel) {

    suspend fun run() {
        // Suspends until the hub's event flow completes or the calling coroutine is cancelled.
        viewModel.paymentEventHub.sharedEvents.collect(PayHomeEventCollector(viewModel))
    }
}
