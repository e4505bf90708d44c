package com.soldetra.feature.pay.impl.data.retention

import com.soldetra.pay.api.ProductPrice
import com.soldetra.feature.pay.impl.data.model.FreeTrialProductsResponse

/**
 * Pairs a products response with its Play prices.
 */
data class CachedProducts(
    val response: FreeTrialProductsResponse,
    val prices: List<ProductPrice>
)
