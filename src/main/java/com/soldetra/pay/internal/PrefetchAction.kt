/*
 * Runs one prefetch pass for a product group: it claims the group's in-flight slot, warms the
 * billing connection, then fetches and caches subscription and in-app product details under the
 * cached-or-fetched policy. Each fetch result feeds the shared circuit breaker, resetting it on
 * success and recording a failure otherwise. The prefetch time is stamped only when at least one
 * fetch succeeded. The in-flight marker is cleared on both normal and exceptional exit.
 */
package com.soldetra.pay.internal

import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.ProductType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import timber.log.Timber

// Prefetch body: warms up the billing connection and caches product details for a product group.
internal class PrefetchAction(
    private val service: BillingPrefetchService,
    private val productGroup: String,
    private val subscriptionId: String?,
    private val basePlanIds: List<String>,
    private val inappProducts: Map<String, ProductType>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The scope's Job is handed to registerInflight; a scope with no Job throws here, before
        // any billing work starts.
        val parentJob = scope.coroutineContext[Job] ?: error("Current context doesn't contain Job in it: ${scope.coroutineContext}")
        // A non-null result means another prefetch for this group is already registered, so this
        // call returns early and leaves that entry in place.
        service.cacheManager.registerInflight(productGroup, parentJob)?.let {
            Timber.d("Prefetch reusing in-flight for $productGroup")
            return
        }
        // Set inside the success callbacks, so a failed SUBS fetch followed by a successful INAPP
        // fetch still counts as success.
        var anySuccess = false
        try {
            // 0. Warm up the billing connection
            service.billingManager.warmUp()

            // 1. Query and cache SUBS product details if subscriptionId and basePlanIds are provided
            val subId = subscriptionId
            if (subId != null) {
                // Subscriptions are fetched only when there is both an id and at least one base
                // plan; the plan list is then passed on to cacheProductPrices.
                if (basePlanIds.isNotEmpty()) {
                    val subProducts = mapOf(subId to ProductType.SUBS)
                    val subResult = BillingManager.prefetchProductDetails(service.billingManager, subProducts, BillingFetchPolicy.CACHED_OR_FETCHED)
                    subResult.onSuccess { products ->
                        service.circuitBreaker.reset()
                        anySuccess = true
                        service.cacheProductPrices(products, ProductType.SUBS, basePlanIds)
                        Timber.d("Prefetch success: ${products.size} products, cached for basePlanIds=$basePlanIds")
                    }.onFailure { error ->
                        service.circuitBreaker.recordFailure()
                        Timber.w(error, "Prefetch failed for subscriptions: ${service.describeBillingError(error)}")
                    }
                }
            }

            // 2. Query and cache INAPP product details
            if (inappProducts.isNotEmpty()) {
                val inappResult = BillingManager.prefetchProductDetails(service.billingManager, inappProducts, BillingFetchPolicy.CACHED_OR_FETCHED)
                inappResult.onSuccess { products ->
                    service.circuitBreaker.reset()
                    anySuccess = true
                    service.cacheProductPrices(products, ProductType.INAPP, emptyList())
                    Timber.d("Prefetch INAPP success: ${products.size} products cached")
                }.onFailure { error ->
                    service.circuitBreaker.recordFailure()
                    Timber.w(error, "Prefetch failed for INAPP: ${service.describeBillingError(error)}")
                }
            }
        } catch (t: Throwable) {
            // Mirrors the normal-exit steps, so a thrown error, including cancellation, still
            // records partial success and releases the group.
            if (anySuccess) service.cacheManager.lastPrefetchTimes[productGroup] = System.currentTimeMillis()
            // NonCancellable lets the suspending cleanup finish even while this coroutine is being
            // cancelled.
            withContext(NonCancellable) {
                PrefetchProductGroupAction(service = service, productGroup = productGroup)()
            }
            // Rethrown after cleanup so the caller still sees the original failure or
            // cancellation.
            throw t
        }
        if (anySuccess) service.cacheManager.lastPrefetchTimes[productGroup] = System.currentTimeMillis()
        withContext(NonCancellable) {
            PrefetchProductGroupAction(service = service, productGroup = productGroup)()
        }
    }
}
