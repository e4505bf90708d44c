package com.soldetra.pay.internal

/**
 * Composite key for price cache lookups.
 *
 * [accountId] is always "_shared_", so the cache is shared across accounts.
 * The product config version is not part of the key; it is stored in [PriceCacheEntry].
 *
 * cacheKey = "_shared_|productId|basePlanId|productType|locale|country|offerVariant"
 */
data class PriceCacheKey(
    val accountId: String = "_shared_",
    val productId: String,
    val basePlanId: String?,
    val productType: String,
    val locale: String,
    val country: String,
    val offerVariant: String?
) {
    /**
     * A null basePlanId or offerVariant gives an empty segment, the same as "". For example, p1,
     * null, subs, en, US, null gives "_shared_|p1||subs|en|US|".
     */
    fun buildKey(): String =
        buildString {
            // This is the literal, not accountId, so every account gets the same key.
            append("_shared_").append("|")
            append(productId).append("|")
            append(basePlanId ?: "").append("|")
            append(productType).append("|")
            append(locale).append("|")
            append(country).append("|")
            append(offerVariant ?: "")
        }
}
