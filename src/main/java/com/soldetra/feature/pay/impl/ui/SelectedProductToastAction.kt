/*
 * Emits a toast effect telling the user that the selected product is missing.
 */
package com.soldetra.feature.pay.impl.ui

internal class SelectedProductToastAction(private val viewModel: PayHomeViewModel) {

    suspend fun run() {
        viewModel.effects.emit(PayHomeAction.ShowToastEffect(R.string.pay_selected_product_missing))
    }
}
