/*
 * Fetches the profile first and loads page data through the view model only when that fetch
 * succeeds.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.pay.impl.ui.PayHomeViewModel.RefreshSource
import kotlinx.coroutines.flow.update

internal suspend fun PayHomeFragment.loadAllBody(refreshSource: RefreshSource) {
    val profileLoaded = fetchProfile()
    if (!profileLoaded) {
        // On failure, stops any pending load job and sets a localized network error with loading
        // cleared.
        viewModel.loadJob?.cancel(null)
        viewModel.uiState.update {
            it.copy(
                loading = false,
                error = LocalizationManager.getString(R.string.pay_network_error),
            )
        }
    } else {
        viewModel.load(refreshSource)
    }
}
