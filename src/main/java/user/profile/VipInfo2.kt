package user.profile

import com.google.gson.annotations.SerializedName

/**
 * Vip会员信息
 */
data class VipInfo2(
    @SerializedName("isVip")
    val isVip: Boolean,

    @SerializedName("memberType")
    val memberType: String,

    @SerializedName("validUntilDate")
    val validUntilDate: String
)
