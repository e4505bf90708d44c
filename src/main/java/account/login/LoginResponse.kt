package account.login

import com.google.gson.annotations.SerializedName

/**
 * LoginResponse 响应
 * 对应接口：`user/facebookLogin`
 */
data class LoginResponse(
    @SerializedName("userToken") var token: String,
    @SerializedName("userId") var userId: String,
    @SerializedName("phone") var phone: String,
    @SerializedName("userType") var userType: String,
    @SerializedName("country") var country: String,
    @SerializedName("students") var students: List<StudentInfo>,
    @SerializedName("vipInfo") var vipInfo: VipInfo,
    @SerializedName("weeklyGoal") var weeklyGoal: Int,
    @SerializedName("isNewUser") var isNewUser: Boolean,
    @SerializedName("needOnboarding") var needOnboarding: Boolean, // 是否需要引导
)
