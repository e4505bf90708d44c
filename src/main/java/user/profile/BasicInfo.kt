package user.profile

import com.google.gson.annotations.SerializedName

/**
 * 基本信息
 */
data class BasicInfo(
    @SerializedName("userId") val userId: String,

    @SerializedName("userName") val userName: String,

    @SerializedName("avatarUrl") val avatarUrl: String?,

    @SerializedName("countryCode") val countryCode: String?,

    @SerializedName("countryName") val countryName: String?,

    @SerializedName("flag") val flag: String?,

    @SerializedName("joinedDays") val joinedDays: Int,   // 注册天数

    @SerializedName("birthday") val birthday: String?,

    @SerializedName("sex") val sex: Int

)
