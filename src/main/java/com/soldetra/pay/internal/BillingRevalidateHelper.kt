/*
 * Rechecks a product's price just before it is used and decides whether to return a refreshed
 * copy, pass the current price through, or block it with null. revalidate runs the caller's
 * refresh under a timeout and feeds the outcome into the prefetch service's circuit breaker. On
 * failure it may still let the current price through, based on the cache and quota state that
 * service exposes. Every outcome is reported to analytics. onRequestPrices is the timer path: it
 * requeries a scope and then judges the result from the cache.
 */
package com.soldetra.pay.internal

import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackBillingBreakerDiag
import com.soldetra.core.analytics.ext.trackBillingRevalidateDiag
import com.soldetra.pay.api.PriceQueryResult
import com.soldetra.pay.api.ProductPrice
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class BillingRevalidateHelper(
    private val prefetchService: BillingPrefetchService,
    private val analyticsTracker: AnalyticsTracker,
) {

    /**
     * Returns the price to proceed with, or null when blocked. recordFailedCallback is called only
     * on the two null-returning paths, with -1 for an unmatched product and with the derived error
     * code otherwise.
     */
    suspend fun revalidate(
        productPrice: ProductPrice,
        refresh: suspend () -> PriceQueryResult,
        recordFailedCallback: suspend (errorCode: Int?) -> Unit,
        source: String,
        paywallSessionId: Int?,
        resolvedLanguageTag: String?,
    ): ProductPrice? {
        // With the remote switch off, nothing is queried, and neither the breaker nor analytics is
        // touched.
        if (!BillingConfig.paytimeRevalidateEnabled) {
            Timber.d("Revalidate disabled by remote config, using current price")
            return productPrice
        }

        val startTime = System.currentTimeMillis()
        // The breaker state is read once before the call, so both the timeout choice and the later
        // bypass event reflect the state at entry, even if the refresh changes it.
        val breakerOpen = prefetchService.circuitBreaker.isOpen()
        // Shorter timeout while the circuit breaker is open
        val timeoutMs = if (breakerOpen) 800L else 4000L

        // runCatching turns a thrown refresh into a failed Result, and a null from
        // withTimeoutOrNull is treated below as a timeout.
        val result = withTimeoutOrNull(timeoutMs) { runCatching { refresh() } }
        val durationMs = System.currentTimeMillis() - startTime
        val timedOut = result == null

        val queryResult = result
        // A refresh that completes without throwing counts as a breaker success even when the
        // wanted product is absent from its prices.
        if (queryResult != null && queryResult.isSuccess) {
            prefetchService.recordCircuitSuccess()
            val refreshedPrices = queryResult.getOrNull()?.prices.orEmpty()
            // Both sides compare basePlanId, or productId when that is null. For example, a target
            // with basePlanId "monthly" matches a returned entry whose basePlanId, or productId if
            // it has none, is "monthly".
            val refreshedPrice = refreshedPrices.firstOrNull {
                val productId = it.basePlanId ?: it.productId
                val targetId = productPrice.basePlanId ?: productPrice.productId
                productId == targetId
            }

            // A success while the breaker was open is logged as a bypass, along with the current
            // failure count.
            if (breakerOpen) {
                analyticsTracker.trackBillingBreakerDiag(
                    event = "paytime_bypass",
                    failureCount = prefetchService.circuitBreaker.failureCount.get(),
                )
            }

            return if (refreshedPrice != null) {
                analyticsTracker.trackBillingRevalidateDiag(
                    result = "success",
                    expireElapsedMs = durationMs,
                    purchaseListApiResult = source,
                    purchaseListApiCount = paywallSessionId,
                )
                refreshedPrice
            } else {
                val targetProductId = productPrice.basePlanId ?: productPrice.productId
                val returnedProductIds = refreshedPrices.map { it.basePlanId ?: it.productId }
                Timber.w("Revalidate success but product unmatched: target=$targetProductId, returned=$returnedProductIds")
                analyticsTracker.trackBillingRevalidateDiag(
                    result = "blocked",
                    expireApiResult = "product_unmatched",
                    expireElapsedMs = durationMs,
                    purchaseListApiResult = source,
                    purchaseListApiCount = paywallSessionId,
                )
                // -1 marks the unmatched-product case, and the null return signals the block.
                recordFailedCallback(-1)
                null
            }
        } else {
            // Timeouts and thrown errors alike count as breaker failures.
            prefetchService.recordCircuitFailure()
            val exception = queryResult?.exceptionOrNull()
            // -9999 marks a timeout. A BillingException supplies its pay error code, falling back
            // to -1, the same as any other exception.
            val errorCode = when {
                timedOut -> -9999
                exception is BillingException -> exception.payError.code ?: -1
                else -> -1
            }

            // A null key means there is no cache slot to check, so the current price is passed
            // through unchanged rather than blocked.
            val resolvedCacheKey = prefetchService.resolveCacheKey(
                productId = productPrice.productId,
                basePlanId = productPrice.basePlanId,
                productType = productPrice.productType.name,
                languageTag = resolvedLanguageTag,
            )

            if (resolvedCacheKey != null) {
                val quotaManager = prefetchService.quotaManager
                val cacheManager = prefetchService.cacheManager
                // Degraded allow needs a retryable error, a prefetch within the last 10 minutes,
                // a non-expired cache entry and remaining session and daily quota.
                val degradedAllow = errorCode in BillingConfig.transientErrorCodes &&
                    cacheManager.lastWriteMillis != 0L &&
                    System.currentTimeMillis() - cacheManager.lastWriteMillis <= 600000L &&
                    cacheManager.cache[resolvedCacheKey.buildKey()]?.isExpired() == false &&
                    quotaManager.sessionCounter.get() < 1 &&
                    quotaManager.loadTimestamps().size < 3

                // With these limits, an allow needs a session counter of 0 and fewer than three
                // stored timestamps. For example, counter 0 with two timestamps is allowed;
                // afterwards the counter is 1, so a second failure in the same session is blocked.
                if (degradedAllow) {
                    // Quota is consumed before the diag string is built, so its quota flags
                    // describe the state after this allow. For example, the counter going from 0
                    // to 1 yields session_quota=false.
                    quotaManager.sessionCounter.incrementAndGet()
                    // The read-append-write of timestamps runs under the shared lock, so
                    // concurrent allows do not overwrite each other's entry.
                    synchronized(quotaManager.lock) {
                        val timestamps = ArrayList(quotaManager.loadTimestamps())
                        timestamps.add(System.currentTimeMillis())
                        quotaManager.saveTimestamps(timestamps)
                    }
                    Timber.d("Degraded allow quota consumed: session=${quotaManager.sessionCounter.get()}, accountId=_shared_")
                    val diag = buildString {
                        append("retryable_code=$errorCode")
                        // window recomputes the 10-minute prefetch check at report time rather
                        // than reusing the earlier result.
                        append(
                            "|window=" + (cacheManager.lastWriteMillis != 0L &&
                                System.currentTimeMillis() - cacheManager.lastWriteMillis <= 600000L)
                        )
                        append("|session_quota=${quotaManager.sessionCounter.get() < 1}")
                        append("|user_quota=${quotaManager.loadTimestamps().size < 3}")
                    }
                    val reason = if (timedOut) "timeout|$diag" else diag
                    analyticsTracker.trackBillingRevalidateDiag(
                        result = "degraded_allow",
                        responseCode = errorCode,
                        expireApiResult = reason,
                        expireElapsedMs = durationMs,
                        purchaseListApiResult = source,
                        purchaseListApiCount = paywallSessionId,
                    )
                    Timber.w("Revalidate degraded allow: $reason")
                    return productPrice
                }
            } else {
                Timber.d("Revalidate skip: buildCacheKey returned null, passing current price")
                return productPrice
            }

            // This point is reached when degraded allow is refused: the price is blocked,
            // reported, and errorCode is passed to the callback.
            analyticsTracker.trackBillingRevalidateDiag(
                result = "blocked",
                responseCode = errorCode,
                expireApiResult = if (timedOut) "timeout" else null,
                expireElapsedMs = durationMs,
                purchaseListApiResult = source,
                purchaseListApiCount = paywallSessionId,
            )
            recordFailedCallback(errorCode)
            return null
        }
    }

    /**
     * Timer revalidation of a registered scope: re-queries the scope's prices and reports whether
     * the cache now holds a price for it in the currency the page shows ([uiCurrencyCode], when
     * known). Nothing is queried while the circuit breaker refuses requests.
     */
    suspend fun onRequestPrices(
        scopeId: String,
        uiPriceMicros: Long?,
        uiCurrencyCode: String?,
        skuType: String?,
        packageSkuId: Int?,
        logTag: String,
    ): Boolean {
        // Only the allowed flag is used; the second value is ignored.
        val (allowed, _) = prefetchService.checkCircuitBreaker()
        if (!allowed) {
            Timber.d("$logTag: timer revalidation skipped, circuit breaker open")
            return false
        }
        val startTime = System.currentTimeMillis()
        // The cache is read after the requery returns, so the result reflects the cache as that
        // call left it.
        prefetchService.triggerRecoveryRequery(scopeId)
        val cached = prefetchService.getCachedPrice(scopeId)?.productPrice
        // For example, a cached EUR price with uiCurrencyCode "USD" is a miss, while with
        // uiCurrencyCode null any cached price counts as success.
        val success = cached != null && (uiCurrencyCode == null || cached.currencyCode == uiCurrencyCode)
        analyticsTracker.trackBillingRevalidateDiag(
            result = if (success) "timer_success" else "timer_miss",
            expireApiResult = "ui=$uiPriceMicros|cached=${cached?.priceAmountMicros}|sku=$skuType|package=$packageSkuId",
            expireElapsedMs = System.currentTimeMillis() - startTime,
            purchaseListApiResult = logTag,
            purchaseListApiCount = null,
        )
        return success
    }
}
