/*
 * Writes a price list into the PLUS or VIP cache chosen by isPlus. Subscription lists replace the
 * cache, while one-time lists are put in front of every existing entry without removing any.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.pay.api.ProductPrice
import java.util.function.UnaryOperator

/** 合并一组价格到快照；isInapp 为真时保留已缓存的价格。 */
internal class PriceSnapshotMerger(
    private val prices: List<ProductPrice>,
    private val isPlus: Boolean,
    private val isInapp: Boolean
) : UnaryOperator<PriceSnapshot> {
    override fun apply(prev: PriceSnapshot): PriceSnapshot = if (isPlus) {
        val merged = if (isInapp) prices + prev.cachedPlusPrices else prices
        prev.copy(cachedPlusPrices = merged)
    } else {
        val merged = if (isInapp) prices + prev.cachedPrices else prices
        prev.copy(cachedPrices = merged)
    }
}
