package com.soldetra.pay.internal

import com.soldetra.pay.api.ProductPrice

/**
 * Cached product price entry.
 *
 * Layer: internal/
 */
data class PriceCacheEntry(
    val cacheKey: PriceCacheKey,
    val productPrice: ProductPrice,
    val cachedAtMs: Long = System.currentTimeMillis(),
    val cacheSchemaVersion: Int = 2,
    val productConfigVersion: String?
) {
    /**
     * Clamped at 0 so a future cachedAtMs reads as age 0; an age of exactly 86_400_000 is not
     * expired.
     */
    fun ageMs(): Long = (System.currentTimeMillis() - cachedAtMs).coerceAtLeast(0L)

    // Entries older than 24 hours are expired.
    fun isExpired(): Boolean = ageMs() > 86_400_000L
}
