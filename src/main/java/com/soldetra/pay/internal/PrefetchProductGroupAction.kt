package com.soldetra.pay.internal

// Clears the in-flight marker for a product group (run under NonCancellable)
internal class PrefetchProductGroupAction(
    private val service: BillingPrefetchService,
    private val productGroup: String
) {
    /**
     * Must run after every prefetch that owns the group, cancelled ones included.
     */
    suspend operator fun invoke() {
        service.cacheManager.removeInflight(productGroup)
    }
}
