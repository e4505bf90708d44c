package com.soldetra.feature.pay.impl.data.retention

import com.android.billingclient.api.ProductDetails
import com.soldetra.feature.pay.impl.data.model.FreeTrialProductsResponse

/**
 * Sealed class representing pricing fetch result.
 */
internal sealed class PriceResult {
    data class Success(
        val response: FreeTrialProductsResponse, val prices: List<ProductDetails>
    ) : PriceResult()

    /**
     * Carries only the products response, without any ProductDetails prices.
     */
    data class PriceFallback(
        val response: FreeTrialProductsResponse
    ) : PriceResult()
}
