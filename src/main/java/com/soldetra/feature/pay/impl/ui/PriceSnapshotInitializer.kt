/*
 * Builds a fresh snapshot from the server product lists and the response's subscription ID,
 * ignoring the previous state entirely, so both price caches restart empty.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.feature.pay.impl.data.model.UpgradeProductsResponse
import com.soldetra.pay.api.ProductPrice
import java.util.function.UnaryOperator

/** 初始化：保存服务端商品，清空价格缓存，订阅 ID 取自响应。 */
internal class PriceSnapshotInitializer(
    private val products: List<ProductPrice>,
    private val plusProducts: List<ProductPrice>,
    private val response: UpgradeProductsResponse
) : UnaryOperator<PriceSnapshot> {
    override fun apply(prev: PriceSnapshot) = PriceSnapshot(
        serverProducts = products,
        serverPlusProducts = plusProducts,
        cachedPrices = emptyList(),
        cachedPlusPrices = emptyList(),
        cachedSubscriptionId = response.subscriptionId
    )
}
