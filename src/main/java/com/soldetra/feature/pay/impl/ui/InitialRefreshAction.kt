/*
 * Wraps a full page load with the INITIAL refresh source as a no-argument function value.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.feature.pay.impl.ui.PayHomeViewModel.RefreshSource

internal class InitialRefreshAction(
    private val fragment: PayHomeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.loadAll(RefreshSource.INITIAL)
    }
}
