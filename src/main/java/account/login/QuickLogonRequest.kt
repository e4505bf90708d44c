package account.login

import com.google.gson.annotations.SerializedName
import com.soldetra.core.common.AppHelper

/**
 * Sent as JSON under these keys. targetType defaults to "kakao", and channel reads
 * AppHelper.channel each time one is built.
 */
data class QuickLogonRequest(
    @SerializedName("code") val code: String,
    @SerializedName("targetType") val targetType: String = "kakao",
    @SerializedName("channel") val channel: String = AppHelper.channel,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("adjustId") val adjustId: String?,
    @SerializedName("gpsAdid") val gpsAdid: String?,
    @SerializedName("idfa") val idfa: String?,
    @SerializedName("firebaseAppInstanceId") val firebaseAppInstanceId: String?
)
