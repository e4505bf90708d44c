package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

/** 锁定课程-响应 */
data class DalvoVelLockedPreviewResponse(
    @SerializedName("lesson")
    val lesson: DalvoVelLockedLessonDto,
    @SerializedName("vipPlusProduct")
    val vipPlusProduct: DalvoVelVipProductDto,
    @SerializedName("otherPlatformSubscription")
    val otherPlatformSubscription: Boolean,
    @SerializedName("otherPlatformChannel")
    val otherPlatformChannel: String?,
    @SerializedName("otherPlatformMessage")
    val otherPlatformMessage: String?,
)
