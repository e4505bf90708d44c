package com.soldetra.pay.api

import com.soldetra.pay.internal.CacheHitType

/**
 * Result of a price query with fallback and cache metadata.
 */
data class PriceQueryResult(
    val prices: List<ProductPrice>,
    val rootError: PaymentFailure?,
    val isFallback: Boolean,
    val cacheHitType: CacheHitType,
    val resultScope: ResultScope,
    val unfetchedReasonMap: Map<String, UnfetchedReason>
) {
    /** Fetched prices completed from the stale cache: a fallback carrying the partial error. */
    constructor(prices: List<ProductPrice>, error: PaymentFailure?, scope: ResultScope) :
        this(prices, error, true, CacheHitType.STALE, scope, emptyMap())

    /** Prices served from the stale cache after the query failed with [error]. */
    constructor(prices: List<ProductPrice>, error: PaymentFailure?) :
        this(prices, error, true, CacheHitType.STALE, ResultScope.PARTIAL_FAILED, emptyMap())
}
