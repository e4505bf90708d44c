/*
 * Suspends on the service's billingManager.warmUp, adding no handling or result of its own.
 */
package com.soldetra.pay.internal

// billingManager.warmUp()
internal class WarmUpConnectionAction(
    private val service: BillingPrefetchService
) {
    suspend operator fun invoke() {
        service.billingManager.warmUp()
    }
}
