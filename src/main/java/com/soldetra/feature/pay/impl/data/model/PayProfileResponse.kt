/*
 * Gson model of the pay profile, joining basic user info with separate VIP and VIP-plus detail
 * blocks, all nullable.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName
import com.soldetra.feature.pay.api.MemberStatus

data class PayProfileResponse(
    @SerializedName("isVip") val isVip: Boolean? = null,
    @SerializedName("isVipPlus") val isVipPlus: Boolean? = null,
    @SerializedName("basicInfo") val basicInfo: PayProfileBasicInfo? = null,
    @SerializedName("vipInfo") val vipInfo: PayProfileVipDetail? = null,
    @SerializedName("vipPlusInfo") val vipPlusInfo: PayProfileVipDetail? = null,
    @SerializedName("currentStatus") val currentStatus: String? = null,
) {
    /**
     * Getter-only with no backing field, so Gson ignores it; each read converts currentStatus
     * through MemberStatus.from, null included.
     */
    val memberStatus: MemberStatus
        get() = MemberStatus.from(currentStatus)
}
