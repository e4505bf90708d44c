package account.login

import com.google.gson.annotations.SerializedName
import com.soldetra.core.common.AppHelper

/**
 * FacebookLoginRequest 请求
 * 对应接口：`user/facebookLogin`
 */
data class FacebookLoginRequest(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("channel") val channel: String = AppHelper.versionName,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("adjustId") val adjustId: String?,
    @SerializedName("gpsAdid") val gpsAdid: String?,
    @SerializedName("idfa") val idfa: String?,
    @SerializedName("firebaseAppInstanceId") val firebaseAppInstanceId: String?,
    @SerializedName("authErrorCode") val authErrorCode: String?
)
