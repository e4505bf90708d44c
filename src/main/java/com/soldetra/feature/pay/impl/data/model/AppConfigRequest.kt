package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

/**
 * App 配置请求
 */
data class AppConfigRequest(
    @SerializedName("sku_id") val skuId: String,
    @SerializedName("order_no") val orderNo: String,
    @SerializedName("pay_channel") val payChannel: String = "googlePay",
    @SerializedName("user_id") val userId: String?,
    @SerializedName("firebase") val firebase: FirebaseConfigParam?,
)
