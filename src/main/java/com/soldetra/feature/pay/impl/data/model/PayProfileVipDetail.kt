/*
 * Gson-mapped membership detail, used by the profile response for both VIP tiers; dates stay raw
 * strings.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

data class PayProfileVipDetail(
    @SerializedName("isVip") val isVip: Boolean? = null,
    @SerializedName("memberType") val memberType: String? = null,
    @SerializedName("validUntilDate") val validUntilDate: String? = null,
)
