package user.profile

import com.google.gson.annotations.SerializedName

/**
 * 个人中心
 */
data class ProfileResponse(
    @SerializedName("basicInfo") val basicInfo: BasicInfo,   // 基本信息
    @SerializedName("studyReport") val studyReport: StudyReport,   // 学习报告
    @SerializedName("vipInfo") val vipInfo: VipInfo     // 会员信息

)
