/*
 * Holds the most recently loaded products response and price list in memory, with the time they
 * were stored; both start null and the timestamp zero.
 */
package com.soldetra.feature.pay.impl.data.retention

import com.soldetra.pay.api.ProductPrice
import com.soldetra.feature.pay.impl.data.model.FreeTrialProductsResponse

/**
 * Simple in-memory cache of the last loaded products and prices.
 */
class PriceCache {
    var response: FreeTrialProductsResponse? = null
    var prices: List<ProductPrice>? = null
    var timestamp: Long = 0L

    @Synchronized
    fun update(response: FreeTrialProductsResponse, prices: List<ProductPrice>) {
        this.response = response
        this.prices = prices
        // Wall-clock milliseconds taken under the same lock, so the age of the cached pair can be
        // judged.
        timestamp = System.currentTimeMillis()
    }
}
