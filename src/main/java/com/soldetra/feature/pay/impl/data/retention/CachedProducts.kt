package com.soldetra.feature.pay.impl.data.retention

import com.android.billingclient.api.ProductDetails
import com.soldetra.feature.pay.impl.data.model.FreeTrialProductsResponse

/**
 * Pairs a products response with its list of billing product details.
 */
data class CachedProducts(
    val response: FreeTrialProductsResponse,
    val prices: List<ProductDetails>
)
