package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

// 生成订单参数
data class GenerateOrderParam(
    @SerializedName("channel") val channel: String,
    @SerializedName("payMethod") val payMethod: String? = null,
    @SerializedName("oldPurchaseToken") val oldPurchaseToken: String? = null,
    @SerializedName("productId") val productId: Int,
    @SerializedName("platformProductId") val platformProductId: String? = null,
)
