/*
 * Empties the VIP and PLUS price caches in a copy of the snapshot, keeping the server products and
 * subscription ID for every type value.
 */
package com.soldetra.feature.pay.impl.ui

import java.util.function.UnaryOperator

/** 清空价格缓存（VIP 与 PLUS）。 */
internal class PriceSnapshotClearer(
    private val type: Int
) : UnaryOperator<PriceSnapshot> {
    override fun apply(prev: PriceSnapshot): PriceSnapshot = when (type) {
        0 -> prev.copy(cachedPrices = emptyList(), cachedPlusPrices = emptyList())
        else -> prev.copy(cachedPrices = emptyList(), cachedPlusPrices = emptyList())
    }
}
