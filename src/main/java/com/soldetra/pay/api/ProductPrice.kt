package com.soldetra.pay.api

import com.android.billingclient.api.ProductDetails

/**
 * One price per product, or per chosen subscription offer; only SUBS entries carry a base plan,
 * billing period and offer token.
 */
data class ProductPrice(
    /**
     * Product ID
     * For subscriptions: the subscription product ID
     * For one-time: the in-app product ID
     */
    val productId: String,
    /**
     * Base Plan ID for subscriptions
     * null for one-time purchases
     */
    val basePlanId: String?,
    /**
     * Product type (INAPP / SUBS)
     */
    val productType: ProductType,
    /**
     * Localized price string
     */
    val formattedPrice: String,
    /**
     * Price in micros (1/1,000,000 of the currency unit)
     */
    val priceAmountMicros: Long,
    /**
     * ISO 4217 currency code (e.g., "USD")
     */
    val currencyCode: String,
    /**
     * Billing period for subscriptions (e.g., "P1M", "P1Y")
     * null for one-time purchases
     */
    val billingPeriod: String?,
    /**
     * Subscription offer token, null for one-time purchases
     */
    val offerToken: String?,
    /**
     * Original ProductDetails
     */
    val details: ProductDetails
) {
    /**
     * Subscription period description
     * For subscriptions: "yearly", "monthly" or "unknown" from the billing period
     * For one-time: "1year"
     */
    val subscriptionPeriod: String
        get() = if (productType == ProductType.INAPP) {
            "1year"
        } else {
            // Y is tested before M, so a period holding both counts as yearly: "P1Y" gives yearly,
            // "P1M" monthly, and "P1W" or a null period unknown.
            when {
                billingPeriod?.contains("Y", ignoreCase = true) == true -> "yearly"
                billingPeriod?.contains("M", ignoreCase = true) == true -> "monthly"
                else -> "unknown"
            }
        }
}
