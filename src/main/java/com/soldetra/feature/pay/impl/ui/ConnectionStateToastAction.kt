/*
 * Reads the current billing connection state from the view model's pay callback and emits a toast
 * event whose text depends on it.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.pay.impl.service.PayServiceImpl
import com.soldetra.pay.api.BillingConnectionState

internal class ConnectionStateToastAction(private val viewModel: PayHomeViewModel) {

    suspend fun run() {
        val state = viewModel.payCallback.connectionFlow.value
        // Only UNAVAILABLE gets the connection-failure text; every other state falls back to the
        // generic purchase-load failure message.
        val msgRes = when (state) {
            BillingConnectionState.UNAVAILABLE -> R.string.pay_billing_connection_failed
            else -> R.string.pay_purchase_load_failed
        }
        viewModel.effects.emit(PayHomeAction.ShowToastEvent(LocalizationManager.getString(msgRes)))
    }
}
