/*
 * Collects the price coordinator's price flow into a PayHomeFlowCollector built around the view
 * model.
 */
package com.soldetra.feature.pay.impl.ui

internal class ObservePriceUpdatesAction(private val viewModel: PayHomeViewModel) {

    suspend fun run() {
        viewModel.priceCoordinator.prices.collect(PayHomeFlowCollector(viewModel, 2))
    }
}
