/*
 * Holds the server's trial offer: the subscription id, the raw status, trial details, the products
 * and the config version.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName
import com.soldetra.feature.pay.api.MemberStatus

/**
 * 试用商品列表的响应
 */
data class FreeTrialProductsResponse(
    @SerializedName("subscriptionId") val subscriptionId: String? = null,
    @SerializedName("currentStatus") val currentStatus: String? = null,
    @SerializedName("trialInfo") val trialInfo: TrialInfo? = null,
    @SerializedName("productList") val productList: List<PayProduct> = emptyList(),
    @SerializedName("productConfigVersion") val productConfigVersion: String? = null,
) {
    /**
     * On every read, the raw status string, which may be null, is mapped through
     * MemberStatus.fromServerValue.
     */
    val memberStatus: MemberStatus get() = MemberStatus.fromServerValue(currentStatus)
}
