package account.login

import com.google.gson.annotations.SerializedName
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.account.impl.data.net.QuickLogonInfo

/**
 * BindPhoneAndLogonRequest 请求
 * 对应接口：`user/intl/bindPhoneAndLogon`
 */
data class BindPhoneAndLogonRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("dialCode") val dialCode: Int,
    @SerializedName("code") val code: String,
    @SerializedName("channel") val channel: String = AppHelper.versionName,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("adjustId") val adjustId: String?,
    @SerializedName("gpsAdid") val gpsAdid: String?,
    @SerializedName("idfa") val idfa: String?,
    @SerializedName("firebaseAppInstanceId") val firebaseAppInstanceId: String?,
    @SerializedName("quickLogon") val quickLogon: QuickLogonInfo
)
