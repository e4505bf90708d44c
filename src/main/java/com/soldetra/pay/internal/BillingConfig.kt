/*
 * Holds process-wide billing settings in one singleton: fixed sets of response codes, default
 * retry delays, and @Volatile tunables that can be overwritten at runtime and are seen by other
 * threads on their next read.
 */
package com.soldetra.pay.internal

import com.android.billingclient.api.BillingClient.BillingResponseCode

object BillingConfig {
    /**
     * Differs from fatalErrorCodes only by also holding -9999.
     */
    val transientErrorCodes: Set<Int> = setOf(
        BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingResponseCode.SERVICE_DISCONNECTED,
        BillingResponseCode.ERROR,
        BillingResponseCode.NETWORK_ERROR,
        -9999
    )

    val retryDelaysMillis = listOf(300L, 900L)

    val fatalErrorCodes = setOf(
        BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingResponseCode.SERVICE_DISCONNECTED,
        BillingResponseCode.ERROR,
        BillingResponseCode.NETWORK_ERROR
    )

    /** Off: one connection attempt and no connection-failure limit on queries. */
    @Volatile var enableRetry: Boolean = true
    /**
     * The default of 2 matches the two entries of retryDelaysMillis, 300 ms and then 900 ms.
     */
    @Volatile var maxRetries: Int = 2
    @Volatile var retryDelays: List<Long> = retryDelaysMillis
    @Volatile var prefetchDelayMillis: Long = 4_000L
    @Volatile var retryLimit: Int = 2
    @Volatile var shortTimeoutMillis: Long = 5_000L
    @Volatile var mediumTimeoutMillis: Long = 8_000L
    @Volatile var longTimeoutMillis: Long = 25_000L
    @Volatile var ownedPurchasesEnabled: Boolean = true
    @Volatile var prefetchEnabled: Boolean = true
    @Volatile var cacheEnabled: Boolean = true
    @Volatile var paytimeRevalidateEnabled: Boolean = true
    @Volatile var abGroup: String = "control"

    /**
     * Refers to the same set instance as transientErrorCodes, not a copy.
     */
    val retryCodeSet: Set<Int> = transientErrorCodes

    /** Budget of a cached-or-fetched price query (the medium timeout). */
    val MEDIUM_TIMEOUT_MS: Long get() = mediumTimeoutMillis
}
