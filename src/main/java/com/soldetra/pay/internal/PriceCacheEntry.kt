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
    val cachedAtMillis: Long = System.currentTimeMillis(),
    val cacheSchemaVersion: Int = 2,
    val configVersion: String?
) {
    /**
     * Clamped at 0 so a future cachedAtMillis reads as age 0; an age of exactly 86_400_000 is not
     * expired.
     */
    fun ageMs(): Long = (System.currentTimeMillis() - cachedAtMillis).coerceAtLeast(0L)

    // Entries older than 24 hours are expired.
    fun isExpired(): Boolean = ageMs() > 86_400_000L

    companion object {
        /**
         * Fresh period of an entry: 8 hours, so that three periods (the stale window getCachedPrice
         * still serves) end at the 24-hour expiry.
         */
        const val ttlMillis: Long = 8 * 60 * 60 * 1000L
    }
}
