package com.soldetra.feature.pay.impl.ui

import com.soldetra.pay.api.ProductPrice

/** 价格快照：服务端商品与已缓存的价格。 */
data class PriceSnapshot(
    val serverProducts: List<ProductPrice>,
    val serverPlusProducts: List<ProductPrice>,
    val cachedPrices: List<ProductPrice>,
    val cachedPlusPrices: List<ProductPrice>,
    val cachedSubscriptionId: String?
)
