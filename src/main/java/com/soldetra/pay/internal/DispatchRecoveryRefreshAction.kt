/*
 * Unpacks a RefreshTarget into its scope key, subscription id, plan ids and in-app ids, passing
 * them in that order to executeRecoveryRefresh.
 */
package com.soldetra.pay.internal

// Runs executeRecoveryRefresh for the given target.
internal class DispatchRecoveryRefreshAction(
    private val service: BillingPrefetchService,
    private val target: RefreshTarget
) {
    suspend operator fun invoke() {
        service.executeRecoveryRefresh(target.scopeKey, target.subId, target.planIds, target.inappIds)
    }
}
