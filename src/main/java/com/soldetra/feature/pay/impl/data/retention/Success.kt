package com.soldetra.feature.pay.impl.data.retention

import com.soldetra.pay.api.ProductPrice
import com.soldetra.feature.pay.impl.data.model.FreeTrialProductsResponse

/**
 * Sealed class representing pricing fetch result.
 */
sealed class PriceResult {
    data class Success(
        val response: FreeTrialProductsResponse, val prices: List<ProductPrice>
    ) : PriceResult()

    /**
     * Carries only the products response, without any ProductDetails prices.
     */
    data class PriceFallback(
        val response: FreeTrialProductsResponse
    ) : PriceResult()

    /** The products could not be had (request failed, no products or subscription, user changed). */
    object Failure : PriceResult()
}
