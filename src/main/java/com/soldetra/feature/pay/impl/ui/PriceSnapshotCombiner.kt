/*
 * Rebuilds both price caches by passing each tier's current cache, with its new subscription and
 * one-time prices, to the owner coordinator's filterProducts. Server product lists and the
 * subscription ID carry over unchanged.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.pay.api.ProductPrice
import java.util.function.UnaryOperator

/** 将订阅与一次性购买价格合并进 VIP 与 PLUS 价格缓存。 */
internal class PriceSnapshotCombiner(
    private val owner: PayPriceCoordinator,
    private val subsVipPrices: List<ProductPrice>,
    private val inappVipPrices: List<ProductPrice>,
    private val subsPlusPrices: List<ProductPrice>,
    private val inappPlusPrices: List<ProductPrice>
) : UnaryOperator<PriceSnapshot> {
    override fun apply(prev: PriceSnapshot): PriceSnapshot {
        return prev.copy(
            cachedPrices = owner.filterProducts(prev.cachedPrices, subsVipPrices, inappVipPrices),
            cachedPlusPrices = owner.filterProducts(prev.cachedPlusPrices, subsPlusPrices, inappPlusPrices)
        )
    }
}
