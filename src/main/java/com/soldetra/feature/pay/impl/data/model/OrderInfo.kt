/*
 * Holds a Gson-parsed order reply: the order number plus an optional account token and timestamp.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

data class OrderInfo(
    @SerializedName("orderNo") val orderNo: String,
    @SerializedName("accountToken") val accountToken: String? = null,
    @SerializedName("timestamp") val timestamp: Long? = null,
)
