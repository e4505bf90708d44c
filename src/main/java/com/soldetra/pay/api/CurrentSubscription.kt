package com.soldetra.pay.api

/**
 * Current subscription state.
 *
 * @property productId Subscription Product ID
 * @property purchaseToken Purchase Token
 * @property isAutoRenewing Auto-renewing flag
 * @property purchaseTime Purchase timestamp (Millis)
 */
data class CurrentSubscription(
    val productId: String,
    val purchaseToken: String,
    val isAutoRenewing: Boolean,
    val purchaseTime: Long
)
