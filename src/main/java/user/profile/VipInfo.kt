package user.profile

import com.google.gson.annotations.SerializedName

/**
 * VIP membership info
 */
data class VipInfo(
    @SerializedName("NORMAL")
    val NORMAL: VipInfo2
)
