package com.soldetra.feature.pay.impl.ui

import com.soldetra.pay.api.ProductPrice

/** 价格已更新。 */
data class PricesUpdated(
    val vipPrices: List<ProductPrice>,
    val isPlus: Boolean
) : PayHomeMarker
