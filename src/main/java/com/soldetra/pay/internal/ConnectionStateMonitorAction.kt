package com.soldetra.pay.internal

// Collects the billing manager's connection state changes.
internal class ConnectionStateMonitorAction(
    private val service: BillingPrefetchService
) {
    /**
     * Suspends while the state flow is being collected, and each change goes to
     * ConnectionRecoveryCollector.
     */
    suspend operator fun invoke() {
        service.billingManager.connectionStateFlow.collect(ConnectionRecoveryCollector(service))
    }
}
