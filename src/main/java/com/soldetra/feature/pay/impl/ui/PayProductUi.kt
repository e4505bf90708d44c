/*
 * Pairs a pay product with optional price details, billing period and selection state.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.feature.pay.impl.data.model.PayProduct

data class PayProductUi(
    val product: PayProduct,
    val priceText: String?,
    val priceAmountMicros: Long?,
    val priceCurrencyCode: String?,
    val billingPeriod: String?,
    val isSelected: Boolean
)
