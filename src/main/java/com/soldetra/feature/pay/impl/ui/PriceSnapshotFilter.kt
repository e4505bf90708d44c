/*
 * Replaces one product type's entries in one tier's price cache with new prices and returns a
 * copy.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.pay.api.ProductPrice
import com.soldetra.pay.api.ProductType
import java.util.function.UnaryOperator

/** 用新价格替换缓存中同类型的价格：0/1 替换订阅，2/3 替换一次性购买；0/2 为 VIP，1/3 为 PLUS。 */
internal class PriceSnapshotFilter(
    private val prices: List<ProductPrice>,
    private val type: Int
) : UnaryOperator<PriceSnapshot> {
    override fun apply(prev: PriceSnapshot): PriceSnapshot = when (type) {
        // New prices come first and every cached entry of any other type follows. For example,
        // type 0 with [subs C] on a cache [subs A, inapp B] gives [C, B].
        0 -> prev.copy(
            cachedPrices = prices + prev.cachedPrices.filter { it.productType != ProductType.SUBS })
        1 -> prev.copy(
            cachedPlusPrices = prices + prev.cachedPlusPrices.filter { it.productType != ProductType.SUBS })
        2 -> prev.copy(
            cachedPrices = prices + prev.cachedPrices.filter { it.productType != ProductType.INAPP })
        else -> prev.copy(
            cachedPlusPrices = prices + prev.cachedPlusPrices.filter { it.productType != ProductType.INAPP })
    }
}
