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
)
