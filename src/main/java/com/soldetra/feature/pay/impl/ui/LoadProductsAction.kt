/*
 * Refreshes the upgrade product catalog for the pay home screen. It marks the UI state as loading,
 * then lets handleProductsLoaded apply the new catalog. It then either restores the earlier
 * snapshot or just clears the loading flag. The state captured before the request is the baseline
 * for deciding whether the refresh changed anything visible. A failure ends loading and surfaces a
 * message instead.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.common.locale.LocalizationManager
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class LoadProductsAction(
    private val viewModel: PayHomeViewModel,
    private val source: PayHomeViewModel.RefreshSource,
) {

    suspend fun run() {
                // Captured before the loading update so the comparison below sees the pre-refresh
                // values, not the ones handleProductsLoaded writes.
                val previousState = viewModel.uiState.value
        viewModel.uiState.update { state ->
            state.copy(
                loading = true,
                verifying = false,
                notice = null,
                message = null,
                refreshSource = source,
            )
        }
                val result = viewModel.payRepository.fetchUpgradeProducts("ANDROID")
                result.onSuccess { catalog ->
                    viewModel.handleProductsLoaded(catalog)
                    val currentState = viewModel.uiState.value
                    // Equivalent only if content was already shown and every compared field
                    // matches, so a first load (hasShownContent false) always takes the else
                    // branch.
                    val isEquivalent = previousState.hasShownContent &&
                        previousState.memberStatus == currentState.memberStatus &&
                        previousState.hasVipProducts == currentState.hasVipProducts &&
                        previousState.hasPlusProducts == currentState.hasPlusProducts &&
                        previousState.rights == currentState.rights &&
                        previousState.products == currentState.products &&
                        previousState.plusProducts == currentState.plusProducts
                    if (isEquivalent) {
                        // Writes the old values back, including selectedProductId, which is not
                        // part of the comparison, so the earlier selection is kept whenever
                        // nothing visible differs.
                        viewModel.uiState.update { state ->
                            state.copy(
                                loading = false,
                                products = previousState.products,
                                plusProducts = previousState.plusProducts,
                                rights = previousState.rights,
                                selectedProductId = previousState.selectedProductId,
                                memberStatus = previousState.memberStatus,
                                hasVipProducts = previousState.hasVipProducts,
                                hasPlusProducts = previousState.hasPlusProducts,
                                notice = null,
                                message = null,
                                hasShownContent = true,
                                refreshSource = source,
                            )
                        }
                        Timber.d("Refresh data equivalent, skipping UI rebuild")
                    } else {
                        viewModel.uiState.update { state -> state.copy(loading = false, hasShownContent = true) }
                    }
                }
                // The exception's own message is shown when it has one, otherwise the localized
                // load-failure string; hasShownContent is left as it was.
                result.onFailure { throwable ->
                    viewModel.uiState.update { state ->
                        state.copy(
                            loading = false,
                            message = throwable.message ?: LocalizationManager.getString(R.string.pay_products_load_failed),
                        )
                    }
                }
    }
}
