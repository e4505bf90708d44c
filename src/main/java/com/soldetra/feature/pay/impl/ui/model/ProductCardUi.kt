/*
 * Display state for one purchasable product card. Only the title, the platform product id and the
 * primary price are required. originalPriceFactor defaults to 0.5, and every other field is
 * optional.
 */
package com.soldetra.feature.pay.impl.ui.model

data class ProductCardUi(
    val title: String,
    val platformProductId: String,
    val primaryPrice: String,
    val secondaryPrice: String? = null,
    val description: String? = null,
    val discount: String? = null,
    val badge: String? = null,
    val priceAmountMicros: Long? = null,
    val priceCurrencyCode: String? = null,
    val billingPeriod: String? = null,
    val isHighlighted: Boolean = false,
    val originalPriceFactor: Float = 0.5f
)
