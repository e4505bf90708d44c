/*
 * Emits a toast event carrying the localized purchase-load failure text, resolved at emit time.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.common.locale.LocalizationManager

internal class PurchaseFailedToastAction(private val viewModel: PayHomeViewModel) {

    suspend fun run() {
        viewModel.effects.emit(PayHomeAction.ShowToastEvent(LocalizationManager.getString(R.string.pay_purchase_load_failed)))
    }
}
