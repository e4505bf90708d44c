package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

/**
 * 可购买商品列表的响应
 */
data class AllAvailableProductsResponse(
    @SerializedName("subscriptionId") val subscriptionId: String? = null,
    @SerializedName("productList") val productList: List<PayProduct> = emptyList(),
    @SerializedName("productConfigVersion") val productConfigVersion: String? = null,
)
