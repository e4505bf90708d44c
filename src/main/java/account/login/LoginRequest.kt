package account.login

import com.google.gson.annotations.SerializedName
import com.soldetra.core.common.AppHelper

/**
 * LoginRequest 请求
 * 对应接口：`user/googleLoginV2`
 */
data class LoginRequest(
    @SerializedName("idToken") private val idToken: String,
    @SerializedName("channel") private val channel: String = AppHelper.versionName,
    @SerializedName("deviceId") private val deviceId: String,
    @SerializedName("adjustId") private val adjustId: String?,
    @SerializedName("gpsAdid") private val gpsAdid: String?,
    @SerializedName("idfa") private val idfa: String?,
    @SerializedName("firebaseAppInstanceId") private val firebaseAppInstanceId: String?
)
