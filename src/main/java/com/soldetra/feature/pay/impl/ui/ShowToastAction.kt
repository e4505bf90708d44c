/*
 * Emits a toast effect for whatever string resource id the caller passes in.
 */
package com.soldetra.feature.pay.impl.ui

internal class ShowToastAction(
    private val viewModel: PayHomeViewModel,
    private val msgRes: Int,
) {

    suspend fun run() {
        viewModel.effects.emit(PayHomeAction.ShowToastEffect(msgRes))
    }
}
