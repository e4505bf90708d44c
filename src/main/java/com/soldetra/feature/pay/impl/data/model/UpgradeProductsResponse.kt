/*
 * Gson model of upgrade options: VIP and VIP-plus product lists, rights items, the current
 * subscription, and flags for a subscription held on another platform, with defaults leaving lists
 * empty.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName
import com.soldetra.feature.pay.api.MemberStatus

data class UpgradeProductsResponse(
    @SerializedName("subscriptionId") val subscriptionId: String? = null,
    @SerializedName("currentStatus") val currentStatus: String? = null,
    @SerializedName("vipList") val vipList: List<PayProduct> = emptyList(),
    @SerializedName("vipPlusList") val vipPlusList: List<PayProduct> = emptyList(),
    @SerializedName("rightsList") val rightsList: List<VipRightsItem> = emptyList(),
    @SerializedName("productConfigVersion") val productConfigVersion: String? = null,
    @SerializedName("otherPlatformSubscription") val otherPlatformSubscription: Boolean = false,
    @SerializedName("otherPlatformChannel") val otherPlatformChannel: String? = null,
    @SerializedName("otherPlatformMessage") val otherPlatformMessage: String? = null
) {
    /**
     * Recomputed from the raw currentStatus string on each read through MemberStatus.fromStatus;
     * it has no backing field, so Gson does not serialize it.
     */
    val memberStatus: MemberStatus
        get() = MemberStatus.fromStatus(currentStatus)
}
