/*
 * Holds a phone sign-in reply read from JSON: user token and id, profile fields, students and VIP
 * details.
 */
package account.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SmartLoginResponse(
    @SerializedName("userToken") var token: String,
    @SerializedName("userId") var userId: String,
    @SerializedName("phone") var phone: String,
    @SerializedName("userType") var userType: String,
    @SerializedName("country") var country: String,
    @SerializedName("students") var students: List<SmartLoginStudentInfo>,
    @SerializedName("vipInfo") var vipInfo: SmartLoginVipInfo,
    @SerializedName("weeklyGoal") var weeklyGoal: Int,
    @SerializedName("isNewUser") var isNewUser: Boolean,
    @SerializedName("registerType") var registerType: String,
    @SerializedName("needOnboarding") var needOnboarding: Boolean
)
